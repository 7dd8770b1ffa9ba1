/*
 * Connector name and public id, read by Gson from the nombre and id_publico keys.
 */
package cl.gob.evrovik.electrolineras.network.model

import com.google.gson.annotations.SerializedName

data class Connector(
    @SerializedName("nombre")
    var name:String = "",

    @SerializedName("id_publico")
    var publicId:String = ""
)
