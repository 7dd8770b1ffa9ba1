/*
 * Room access to the carBrand table: read all rows as a Single, bulk insert, or wipe the table.
 */
package cl.gob.evrovik.electrolineras.database.carBrand

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import io.reactivex.Single

@Dao
interface CarBrandDao {

    @Query("SELECT * FROM carBrand")
    fun fetchAll(): Single<List<CarBrandModel>>

    /**
     * With the default conflict strategy, inserting a name that is already stored aborts the
     * insert.
     */
    @Insert
    fun insertAll(carBrands: List<CarBrandModel>)

    @Query("DELETE FROM carBrand")
    fun nukeTable()

}
