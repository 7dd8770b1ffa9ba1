/*
 * Keeps the local charging-station database in step with the remote service by comparing version
 * strings. startTask reads the stored version, fetches the remote one, and only when they differ
 * fetches all stations, flattens them into station and charger rows, replaces both tables in one
 * transaction and then stores the new version. The stored version lives in shared preferences
 * under "database_version" and is written only after the table replace succeeds.
 */
package cl.gob.evrovik.electrolineras.database

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import cl.gob.evrovik.electrolineras.ElectrolinerasApplication
import cl.gob.evrovik.electrolineras.database.chargingStation.ChargingStation
import cl.gob.evrovik.electrolineras.database.chargingStationCharger.ChargingStationCharger
import cl.gob.evrovik.electrolineras.network.api.RestClient
import io.reactivex.Completable
import io.reactivex.Single

class DatabaseStartTaskHelper {

    /**
     * Each sync step is exposed as its own Rx source, and startTask chains them in order.
     */
    interface Helper {
        val installedVersion: String

        fun getCurrentVersionSingle(context: Context): Single<String>
        fun getChargingStationsSingle(context: Context): Single<Pair<List<ChargingStation>, List<ChargingStationCharger>>>
        fun getDeleteInsertDatabaseCompletable(
            context: Context,
            items: Pair<List<ChargingStation>, List<ChargingStationCharger>>
        ): Completable
        fun getSaveNewVersionCompletable(version: String): Completable
    }

    private val helper = object : Helper {
        override val installedVersion: String
            get() {
                Log.d("DatabaseStartTaskHelper","get Installed Version")
                return ElectrolinerasApplication.sharedPreferences.getString("database_version", "")
            }

        override fun getCurrentVersionSingle(context: Context): Single<String> {
            // Only the version field of the response is kept and compared.
            return RestClient.getClient(context).fetchVersion()
                .map { it.version }
        }

        override fun getChargingStationsSingle(context: Context): Single<Pair<List<ChargingStation>, List<ChargingStationCharger>>> {
            return RestClient.getClient(context).fetchChargingStations()
                .doOnError { Log.e("DatabaseStartTaskHelper", it.message ?: it.toString()) }
                .map {
                    val chargingStations = mutableListOf<ChargingStation>()
                    val chargingStationChargers = mutableListOf<ChargingStationCharger>()

                    // Local ids are assigned sequentially; each charger points back to its station's id
                    var chargingStationIdKeyAutoincrement = 0
                    var chargingStationChargerIdKeyAutoincrement = 0
                    // Worked example: with two stations holding 2 and 1 chargers, station 0 gets
                    // chargers 0 and 1, station 1 gets charger 2, and each charger row stores its
                    // station's id.
                    it.forEach {
                        val chargingStationChargerIds = mutableListOf<Int>()

                        // The charger counter is never reset between stations, so charger ids are
                        // unique across the whole list.
                        it.chargers.forEach {
                            chargingStationChargers.add(
                                ChargingStationCharger(
                                    chargingStationChargerIdKeyAutoincrement,
                                    it.available,
                                    it.cable,
                                    it.inUse,
                                    it.current_type,
                                    it.connector.name,
                                    it.connector.publicId,
                                    chargingStationIdKeyAutoincrement
                                )
                            )

                            chargingStationChargerIds.add(chargingStationChargerIdKeyAutoincrement)

                            chargingStationChargerIdKeyAutoincrement++
                        }

                        // The station is built after its chargers because it takes their collected
                        // id list; null company image urls are stored as empty strings.
                        chargingStations.add(
                            ChargingStation(
                                chargingStationIdKeyAutoincrement,
                                it.company.name,
                                it.company.url_image ?: "",
                                it.company.url_in_image ?: "",
                                it.name,
                                it.latitude,
                                it.longitude,
                                it.address,
                                it.chargingPoints,
                                it.model,
                                it.potency,
                                it.cost,
                                it.schedule,
                                it.commune,
                                it.acConnection,
                                it.dcConnection,
                                it.region,
                                chargingStationChargerIds,
                                it.observations
                            )
                        )

                        // The counter is incremented only after the chargers are added, so they
                        // all carry this station's id.
                        chargingStationIdKeyAutoincrement++
                    }

                    Pair(chargingStations, chargingStationChargers)
                }
        }

        override fun getDeleteInsertDatabaseCompletable(
            context: Context,
            items: Pair<List<ChargingStation>, List<ChargingStationCharger>>
        ): Completable {
            // The database instance is fetched when this method is called, but the delete and
            // insert run only on subscription.
            val db = AppDatabase.getInstance(context)

            return Completable.create {
                try {
                    Log.d("DatabaseStartTaskHelper", "delete and insert")

                    // Room rolls the transaction back if any step throws, so readers never see
                    // emptied tables without the new rows.
                    db.runInTransaction {
                        // Ids restart at 0 on every sync, so both tables are cleared before the
                        // insert.
                        db.chargingStationDao().nukeTable()
                        db.chargingStationChargerDao().nukeTable()
                        db.chargingStationDao().insertAll(items.first)
                        db.chargingStationChargerDao().insertAll(items.second)
                    }

                    Log.d("DatabaseStartTaskHelper", "delete and insert done")

                    it.onComplete()
                }
                catch (e: Exception)
                {
                    // Any failure, including a rolled-back transaction, is reported as an error,
                    // which stops the chain before the version is saved.
                    it.onError(e)
                }
            }
        }

        // commit writes synchronously, so the Completable finishes only once the version is on
        // disk.
        @SuppressLint("ApplySharedPref")
        override fun getSaveNewVersionCompletable(version: String): Completable {
            return Completable.fromAction {
                ElectrolinerasApplication.sharedPreferences.edit().putString("database_version", version).commit()
                Log.d("DatabaseStartTaskHelper", "saved new version")
            }
        }
    }

    /**
     * Returns a cold Completable, but the stored version is read right away when this is called,
     * not at subscription.
     */
    fun startTask(context: Context): Completable {
        val installedVersion = helper.installedVersion

        return helper.getCurrentVersionSingle(context)
            .flatMapCompletable { lastVersion ->
                if (installedVersion != lastVersion) {
                    helper.getChargingStationsSingle(context)
                        .flatMapCompletable { items ->
                            helper.getDeleteInsertDatabaseCompletable(context, items).concatWith(
                                helper.getSaveNewVersionCompletable(lastVersion)
                            )
                        }
                }
                else
                {
                    // Versions match: the station list is not fetched and the database is left as
                    // it is.
                    Completable.complete()
                }
            }
    }
}
