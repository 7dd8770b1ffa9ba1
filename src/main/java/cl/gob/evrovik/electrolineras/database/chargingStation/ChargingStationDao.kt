/*
 * Room access to the chargingStation table: count and getAll return RxJava Singles, while
 * insertAll and nukeTable run directly on the calling thread.
 */
package cl.gob.evrovik.electrolineras.database.chargingStation

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import io.reactivex.Single

@Dao
interface ChargingStationDao {
    @Insert
    fun insertAll(chargingStations: List<ChargingStation>)

    @Query("SELECT COUNT(*) FROM chargingStation")
    fun count(): Single<Int>

    /**
     * Clears every row, so a later insertAll can reuse the same _id values without conflict.
     */
    @Query("DELETE FROM chargingStation")
    fun nukeTable()

    @Query("SELECT * FROM chargingStation")
    fun getAll(): Single<List<ChargingStation>>
}
