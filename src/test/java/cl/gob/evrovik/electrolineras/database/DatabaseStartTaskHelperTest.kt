/*
 * Tests the start-up download that refreshes the stations database. Each test starts from the
 * API's restored data, a stale station and charger with id 40, and a stored database_version of
 * "0". startTask then does one of three things. It skips the download when the API's version
 * equals the stored one. It replaces both tables and stores the new version. Or, when the download
 * fails, it leaves the stations and the version as they were and emits the error.
 */
package cl.gob.evrovik.electrolineras.database

import cl.gob.evrovik.electrolineras.ElectrolinerasApplication
import cl.gob.evrovik.electrolineras.TestApi
import cl.gob.evrovik.electrolineras.database.chargingStation.ChargingStation
import cl.gob.evrovik.electrolineras.database.chargingStationCharger.ChargingStationCharger
import cl.gob.evrovik.electrolineras.offMain
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseStartTaskHelperTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use fetches the instance again after TestApi.reset has cleared the earlier
     * one.
     */
    private val db get() = AppDatabase.getInstance(app)
    private val storedVersion get() = ElectrolinerasApplication.sharedPreferences.getString("database_version", "")

    @Before
    fun setUp() {
        TestApi.reset()
        // An earlier download, now stale
        offMain(Completable.fromAction {
            db.chargingStationDao().insertAll(listOf(ChargingStation(_id = 40, name = "Stale")))
            db.chargingStationChargerDao().insertAll(listOf(ChargingStationCharger(_id = 40, stationId = 40)))
        })
        ElectrolinerasApplication.sharedPreferences.edit().putString("database_version", "0").commit()
    }

    @Test
    fun anEqualVersionDownloadsNothing() {
        TestApi.write("version.json", """{"version": "0"}""")
        // The stations file is unreadable, so the test passes only if the download is never
        // attempted.
        TestApi.write("electrolineras.json", "not the stations")

        offMain(DatabaseStartTaskHelper().startTask(app))

        assertEquals(listOf("Stale"), offMain(db.chargingStationDao().getAll()).map { it.name })
    }

    @Test
    fun aNewVersionReplacesBothTablesAndIsStored() {
        offMain(DatabaseStartTaskHelper().startTask(app))

        val stations = offMain(db.chargingStationDao().getAll())
        assertEquals(6, stations.size)
        assertTrue(stations.none { it.name == "Stale" })
        // Station 40's charger is gone, so the charger table was emptied too, not just the
        // stations.
        assertEquals(emptyList<ChargingStationCharger>(), offMain(db.chargingStationChargerDao().fetchForStation(40)))
        // Each charger points to its own station: Plaza de Armas has two type 2, O'Higgins CCS 2 and CHAdeMO.
        val plaza = stations.first { it.name == "Electrolinera Plaza de Armas" }
        val ohiggins = stations.first { it.name == "Electrolinera Parque O'Higgins" }
        assertEquals(listOf("Tipo 2", "Tipo 2"), offMain(db.chargingStationChargerDao().fetchForStation(plaza._id)).map { it.connectorName })
        assertEquals(listOf("CCS 2", "CHAdeMO"), offMain(db.chargingStationChargerDao().fetchForStation(ohiggins._id)).map { it.connectorName })
        // The station's chargers field holds the ids of its own charger rows.
        assertEquals(ohiggins.chargers, offMain(db.chargingStationChargerDao().fetchForStation(ohiggins._id)).map { it._id })
        assertEquals("1", storedVersion)
    }

    @Test
    fun aFailedDownloadKeepsTheStoredVersionAndStations() {
        TestApi.write("electrolineras.json", "not the stations")

        // startTask's Single emits the failure as its value rather than failing, so a non-null
        // result is the error.
        val error = DatabaseStartTaskHelper().startTask(app).subscribeOn(Schedulers.io()).blockingGet()

        assertTrue(error != null)
        assertEquals("0", storedVersion)
        assertEquals(listOf("Stale"), offMain(db.chargingStationDao().getAll()).map { it.name })
    }
}
