/*
 * Holds one charging station as read from JSON, with Spanish keys mapped to English properties
 * through SerializedName. The company, its chargers and each charger's connector are nested
 * objects parsed the same way.
 */
package cl.gob.evrovik.electrolineras.network.model.stations

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so a station can be built with no arguments; the default company
 * has an empty name and null image links, and coordinates default to 0.0.
 */
data class ChargingStation(
    @SerializedName("compania")
    var company: ChargingStationCompany = ChargingStationCompany("", null, null),
    @SerializedName("nombre")
    var name: String = "",
    @SerializedName("latitud")
    var latitude: Double = 0.0,
    @SerializedName("longitud")
    var longitude: Double = 0.0,
    @SerializedName("direccion")
    var address: String = "",
    @SerializedName("cantidad_puntos_carga")
    var chargingPoints: Int = 0,
    @SerializedName("marca")
    var model: String = "",
    @SerializedName("potencia")
    var potency: Double = 0.0,
    @SerializedName("precio")
    var cost: Double = 0.0,
    @SerializedName("horario")
    var schedule: String = "",
    @SerializedName("comuna")
    var commune: String = "",
    @SerializedName("region")
    var region: String = "",
    @SerializedName("acepta_conexion_ac")
    var acConnection: Boolean = false,
    @SerializedName("acepta_conexion_dc")
    var dcConnection: Boolean = false,
    @SerializedName("cargadores")
    var chargers: List<ChargingStationCharger> = listOf(),
    @SerializedName("observaciones")
    var observations: List<String> = listOf()
)
