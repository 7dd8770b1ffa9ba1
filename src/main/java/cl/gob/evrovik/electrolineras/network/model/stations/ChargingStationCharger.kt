/*
 * Describes one charger at a station: whether it is available, has a cable or is in use, its
 * current type as free text, and its connector.
 */
package cl.gob.evrovik.electrolineras.network.model.stations

import cl.gob.evrovik.electrolineras.network.model.Connector

import com.google.gson.annotations.SerializedName

data class ChargingStationCharger(
    @SerializedName("disponible")
    var available: Boolean = false,
    @SerializedName("cable")
    var cable: Boolean = false,
    @SerializedName("ocupado")
    var inUse: Boolean = false,
    @SerializedName("tipo_corriente")
    var current_type: String = "",
    @SerializedName("tipo_conector")
    var connector: Connector = Connector()
)
