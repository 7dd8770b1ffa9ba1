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
            val time = chargingTime!!
            val hours = time.toInt()
            val fraction = time - hours
            val rem5 = (fraction * 60) % 5
            val minutes = ((fraction * 60) - rem5).toInt()
            "$hours:%02d".format(minutes)
        } else {
            ""
        }
    }
}
