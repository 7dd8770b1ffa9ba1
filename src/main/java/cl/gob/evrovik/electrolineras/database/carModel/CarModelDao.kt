/*
 * Room access to the carModel table: list one brand's models by brand_name, fetch one model by
 * brand and name, bulk insert, or wipe the table.
 */
package cl.gob.evrovik.electrolineras.database.carModel

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import io.reactivex.Single

@Dao
interface CarModelDao {

    @Query("SELECT * FROM carModel WHERE brand_name=:brandName")
    fun fetchForBrand(brandName: String): Single<List<DataCarModel>>

    /**
     * If no row matches, Room's Single emits an error instead of a value.
     */
    @Query("SELECT * FROM carModel WHERE brand_name=:brandName AND name=:modelName")
    fun fetchModel(brandName: String, modelName: String): Single<DataCarModel>

    @Insert
    fun insertAll(carModels: List<DataCarModel>)

    @Query("DELETE FROM carModel")
    fun nukeTable()

}
