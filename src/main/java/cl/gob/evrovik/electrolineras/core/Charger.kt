package cl.gob.evrovik.electrolineras.core

data class Charger(
    var available: Boolean = false,
    var cable: Boolean = false,
    var inUse: Boolean = false,
    var connectorType: String = "",
    var connectorName: String = "",
    var connectorPublicId: String = "",
    var chargingTime: Double? = null
) {

    // Hours and minutes, minutes rounded down to a multiple of 5
    fun getFormattedTime(): String {
        // Example: 1.75 hours gives "1:45". 0.125 gives 7.5 minutes, shown as "0:05" since minutes
        // are zero-padded. Null gives "".
        return if (chargingTime != null) {
            val n = chargingTime!!
            val i = n.toInt()
            val dec = n - i
            val rem5 = (dec * 60) % 5
            val minutos = ((dec * 60) - rem5).toInt()
            "$i:%02d".format(minutos)
        } else {
            ""
        }
    }
}
