/*
 * Turns the bundled electrolineras.json asset into ChargingStation objects. loadJSONFromAsset
 * reads the file into a string, which has to be wrapped in a JSONArray before it is passed to
 * loadFromJSON. loadFromJSON flattens a list of regions, each with its own station array, into one
 * list delivered through an RxJava Single.
 */
package cl.gob.evrovik.electrolineras

import android.content.Context

import cl.gob.evrovik.electrolineras.database.chargingStation.ChargingStation

import io.reactivex.Single

import java.io.IOException
import java.nio.charset.Charset

import org.json.JSONArray
import org.json.JSONException

class Utils {

    /**
     * Sizes the buffer from available(), fills it with a single read, then decodes it as UTF-8;
     * returns null if opening or reading fails.
     */
    fun loadJSONFromAsset(context: Context): String? {
        var json: String? = null
        try {
            val inputStream = context.assets.open("electrolineras.json")
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            json = String(buffer, Charset.forName("UTF-8"))
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }

        return json
    }

    /**
     * The parsing runs inside Single.create, so nothing happens until the Single is subscribed,
     * and it runs again for each subscriber.
     */
    fun loadFromJSON(json: JSONArray): Single<List<ChargingStation>> {
        return Single.create { emitter ->
            try {
                val stations = arrayListOf<ChargingStation>()

                for (i in 0 until json.length()) {
                    val regionJson = json.getJSONObject(i)
                    val regionName = regionJson.getString("Nombre")

                    val electrolinerasJson = regionJson.getJSONArray("Electrolineras")
                    for (e in 0 until electrolinerasJson.length()) {
                        val station = electrolinerasJson.getJSONObject(e)

                        val id = station.getInt("Id")
                        val name = station.getString("Nombre")
                        val latitude = station.getDouble("Latitud")
                        val longitude = station.getDouble("Longitud")
                        val address = station.getString("Direccion")
                        val loadPoints = station.getInt("#Puntos de carga")
                        val brand = station.getString("Marca")
                        val watts = station.getInt("Potencia")
                        val type = station.getString("AC/DC")
                        val price = station.getString("Precio")
                        val schedule = station.getString("Horario")
                        val commune = station.getString("Comuna")
                        val region = station.getString("Region")

                        // Cost keeps only the digits of Precio, so "$1.500" becomes 1500.0 and
                        // text with no digits gives 0.0; an "AC/DC" type sets both connection
                        // flags.
                        stations.add(ChargingStation(_id = id, name = name, latitude = latitude,
                            longitude = longitude, address = address, chargingPoints = loadPoints,
                            model = brand, potency = watts.toDouble(),
                            cost = price.filter { it.isDigit() }.toDoubleOrNull() ?: 0.0,
                            schedule = schedule, commune = commune, region = region,
                            acConnection = type.contains("AC"), dcConnection = type.contains("DC")))
                    }
                }

                // The list is emitted only after every region parses; a missing key or a wrong
                // type raises JSONException and fails the whole Single, with no partial result.
                emitter.onSuccess(stations)
            } catch (ex: JSONException) {
                emitter.onError(ex)
            }
        }
    }
}
