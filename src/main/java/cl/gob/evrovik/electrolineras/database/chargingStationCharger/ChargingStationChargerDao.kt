/*
 * Room access to charger rows: bulk insert, emptying the whole table, and an Rx Single that reads
 * one station's chargers by station_id.
 */
package cl.gob.evrovik.electrolineras.database.chargingStationCharger

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import io.reactivex.Single

@Dao
interface ChargingStationChargerDao {
    @Insert
    fun insertAll(chargingStationChargers: List<ChargingStationCharger>)

    @Query("DELETE FROM chargingStationCharger")
    fun nukeTable()

    @Query("SELECT * FROM chargingStationCharger WHERE station_id=:stationId")
    fun fetchForStation(stationId: Int): Single<List<ChargingStationCharger>>
}
