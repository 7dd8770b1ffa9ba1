package cl.gob.evrovik.electrolineras.database.chargingStationCharger

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * A charger row points to its station only through station_id. No foreign key is declared, so
 * both tables are emptied together.
 */
@Entity(tableName = "chargingStationCharger")
data class ChargingStationCharger(
        @PrimaryKey var _id: Int = 0,
        @ColumnInfo(name = "available") var available: Boolean = false,
        @ColumnInfo(name = "cable") var cable: Boolean = false,
        @ColumnInfo(name = "in_use") var inUse: Boolean = false,
        @ColumnInfo(name = "connector_type") var connectorType: String = "",
        @ColumnInfo(name = "connector_name") var connectorName: String = "",
        @ColumnInfo(name = "connector_public_id") var connectorPublicId: String = "",
        @ColumnInfo(name = "station_id") var stationId: Int = 0
)
