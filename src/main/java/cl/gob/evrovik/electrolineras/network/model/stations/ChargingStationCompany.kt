/*
 * Names the company running a station; both image URLs may be null, while the name defaults to
 * empty.
 */
package cl.gob.evrovik.electrolineras.network.model.stations

import com.google.gson.annotations.SerializedName

data class ChargingStationCompany(
    @SerializedName("nombre")
    var name: String = "",
    @SerializedName("url_image")
    var url_image: String?,
    @SerializedName("url_in_image")
    var url_in_image: String?
)
