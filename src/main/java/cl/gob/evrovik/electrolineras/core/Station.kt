/*
 * Holds one charging station's data and its chargers, and estimates how long a given car would
 * take to charge there. addTimeBoundToCar must run first; getFormattedTime then turns the stored
 * shortest time into text.
 */
package cl.gob.evrovik.electrolineras.core

import kotlin.math.min

data class Station(
    var company: String = "",
    var name: String = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var address: String = "",
    var chargingPoints: Int = 0,
    var model: String = "",
    var potency: Double = 0.0,
    var cost: Double = 0.0,
    var schedule: String = "",
    var commune: String = "",
    var acConnection: Boolean = false,
    var dcConnection: Boolean = false,
    var region: String = "",
    var chargers: List<Charger> = emptyList(),
    var observations: List<String> = emptyList(),
    var minChargingTime: Double? = null
) {

    /**
     * Unavailable chargers are skipped, so they keep any chargingTime from an earlier call. If no
     * available charger matches the car, the sentinel stays at Double.MAX_VALUE and is turned into
     * null.
     */
    fun addTimeBoundToCar(car: Car) {
        // Sets each available charger's charging time for this car and keeps the shortest one
        this.minChargingTime = chargers.filter{c -> c.available}.fold(Double.MAX_VALUE, {t: Double, c ->
            if (c.connectorPublicId == car.acConnectorPublicId || c.connectorPublicId == car.dcConnectorPublicId) {
                // Only 80% of batteryCapacity is charged: a capacity of 50 gives 40.
                val chargingTime = car.batteryCapacity * 0.8
                // Only the exact lowercase "ac" uses the car's AC capacity (40 / 7 ≈ 5.71). Any
                // other type divides by the station's potency (40 / 50 = 0.8).
                val time = if (c.connectorType == "ac")
                    chargingTime / car.acInversorCarCapacity
                else
                    chargingTime / potency
                c.chargingTime = time
                min(time, t)
            }
            else {
                // Clearing the time here keeps a value left from a previous car off a non-matching
                // charger.
                c.chargingTime = null
                t
            }
        }).let { if (it == Double.MAX_VALUE) null else it }
    }

    fun getFormattedTime(): String {
        minChargingTime?.let {
            val hours = it.toInt()
            val minutes : Double = (it - hours)*60
            // Minutes round down to a multiple of 5 and are zero-padded, so 2.1 hours gives
            // "2:05" and 1.75 hours gives "1:45".
            return "$hours:%02d".format((minutes-minutes%5).toInt())
        }
        // A null minChargingTime gives an empty string.
        return ""
    }
}
