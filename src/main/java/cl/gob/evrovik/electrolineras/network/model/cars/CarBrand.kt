/*
 * A car brand with its models and image URL, filled by Gson from the autos/ response.
 */
package cl.gob.evrovik.electrolineras.network.model.cars

import com.google.gson.annotations.SerializedName

data class CarBrand(
    @SerializedName("nombre")
    var name:String= "",

    @SerializedName("modelos")
    var models:List<CarModel> = listOf(),

    @SerializedName("imagen")
    var url:String = ""
)
