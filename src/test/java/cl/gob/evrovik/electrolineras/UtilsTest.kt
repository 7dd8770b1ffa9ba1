/*
 * Checks the JSON loading in Utils. The asset bundled with the app must turn into three stations
 * with their fields and connection kinds. A station object that lacks required keys must make the
 * returned source fail with a JSONException instead of throwing.
 */
package cl.gob.evrovik.electrolineras

import org.json.JSONArray
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    @Test
    fun theBundledAssetLoadsIntoStations() {
        val json = Utils().loadJSONFromAsset(RuntimeEnvironment.getApplication())!!

        val stations = Utils().loadFromJSON(JSONArray(json)).blockingGet()

        assertEquals(listOf(1, 2, 3), stations.map { it._id })
        val central = stations[1]
        assertEquals("Copec Voltex Estación Central", central.name)
        assertEquals(-33.4520, central.latitude, 1e-9)
        assertEquals(2, central.chargingPoints)
        assertEquals(100.0, central.potency, 1e-9)
        assertEquals(300.0, central.cost, 1e-9)
        assertEquals("Estación Central", central.commune)
        assertTrue(central.acConnection && central.dcConnection)
        // Per station, (AC, DC): the first is AC only, the second has both, the third is DC only.
        assertEquals(listOf(true to false, true to true, false to true), stations.map { it.acConnection to it.dcConnection })
        assertEquals(0.0, stations[0].cost, 1e-9)
    }

    @Test
    fun aMissingKeyFailsWithTheJsonException() {
        // The station has an Id and a name but no coordinates.
        val json = JSONArray("""[{"Nombre": "Metropolitana", "Electrolineras": [{"Id": 1, "Nombre": "Sin coordenadas"}]}]""")

        val error = Utils().loadFromJSON(json).test().errors().single()

        assertTrue(error is JSONException)
    }
}
