/*
 * Room entity for one car brand, keyed by its unique name, with a url string.
 */
package cl.gob.evrovik.electrolineras.database.carBrand

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = "carBrand")
data class CarBrandModel(
        @PrimaryKey
        @ColumnInfo(name = "name")
        var name: String = "",
        @ColumnInfo(name = "url")
        var url: String = ""
)
