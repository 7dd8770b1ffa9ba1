/*
 * Holds one car model's image, traction, AC inverter and battery capacities, efficiency, public id
 * and AC and DC connectors, filled by Gson from the modelos entries of a CarBrand; when a key is
 * absent, numbers keep 0.0 and connectors keep null.
 */
package cl.gob.evrovik.electrolineras.network.model.cars

import cl.gob.evrovik.electrolineras.network.model.Connector

import com.google.gson.annotations.SerializedName

data class CarModel(
    @SerializedName("modelo")
    var name:String = "",

    @SerializedName("imagen")
    var url:String = "",

    @SerializedName("traccion")
    var traction:String = "",

    @SerializedName("capacidad_inversor_interno_ac")
    var acInversorCapacity: Double = 0.0,

    @SerializedName("capacidad_bateria")
    var batteryCapacity:Double = 0.0,

    @SerializedName("rendimiento_electrico")
    var performance:Double = 0.0,

    @SerializedName("id_publico")
    var publicId:String = "",

    @SerializedName("tipo_conector_ac")
    var acConnector: Connector? = null,

    @SerializedName("tipo_conector_dc")
    var dcConnector:Connector? = null
)
