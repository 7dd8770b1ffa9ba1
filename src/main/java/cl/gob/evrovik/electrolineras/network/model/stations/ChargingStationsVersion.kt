/*
 * Reads a version string from JSON, left empty when not set.
 */
package cl.gob.evrovik.electrolineras.network.model.stations

import com.google.gson.annotations.SerializedName

class ChargingStationsVersion {
    @SerializedName("version")
    val version: String = ""
}
