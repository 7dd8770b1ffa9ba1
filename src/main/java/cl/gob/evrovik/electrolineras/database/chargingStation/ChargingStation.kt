/*
 * Describes one row of the chargingStation Room table, which ChargingStationDao reads and writes.
 * Each constructor parameter maps to a column. Some property names differ from their column names,
 * for example company_url_image is stored as companyImage. The two list fields are stored in
 * single columns through the type converters named on them.
 */
package cl.gob.evrovik.electrolineras.database.chargingStation

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.arch.persistence.room.TypeConverters
import cl.gob.evrovik.electrolineras.database.IntListConverter
import cl.gob.evrovik.electrolineras.database.StringListConverter

@Entity(tableName = "chargingStation")
data class ChargingStation(
        @PrimaryKey var _id: Int = 0,
        @ColumnInfo(name = "company") var company: String = "",
        @ColumnInfo(name = "companyImage") var company_url_image: String = "",
        @ColumnInfo(name = "companyInImage") var company_url_in_image: String = "",
        @ColumnInfo(name = "name") var name: String = "",
        @ColumnInfo(name = "latitude") var latitude: Double = 0.0,
        @ColumnInfo(name = "longitude") var longitude: Double = 0.0,
        @ColumnInfo(name = "address") var address: String = "",
        @ColumnInfo(name = "charging_points") var chargingPoints: Int = 0,
        @ColumnInfo(name = "model") var model: String = "",
        @ColumnInfo(name = "potency") var potency: Double = 0.0,
        @ColumnInfo(name = "cost") var cost: Double = 0.0,
        @ColumnInfo(name = "schedule") var schedule: String = "",
        @ColumnInfo(name = "commune") var commune: String = "",
        @ColumnInfo(name = "ac_connection") var acConnection: Boolean = false,
        @ColumnInfo(name = "dc_connection") var dcConnection: Boolean = false,
        @ColumnInfo(name = "region") var region: String = "",
        @ColumnInfo(name = "chargers") @TypeConverters(IntListConverter::class) var chargers: List<Int> = listOf(),
        @ColumnInfo(name = "observations") @TypeConverters(StringListConverter::class) var observations: List<String> = listOf()
)
