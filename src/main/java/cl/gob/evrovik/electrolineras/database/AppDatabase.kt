/*
 * Defines the Room database that holds charging stations, their chargers, car brands and car
 * models, and hands out one shared instance of it. Callers go through getInstance, which builds
 * the database file on first use, then reach each table through the matching abstract DAO accessor
 * that Room implements. List fields in these entities are stored through the two registered string
 * and int list converters.
 */
package cl.gob.evrovik.electrolineras.database

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.TypeConverters
import android.content.Context
import cl.gob.evrovik.electrolineras.database.carBrand.CarBrandDao
import cl.gob.evrovik.electrolineras.database.carBrand.CarBrandModel
import cl.gob.evrovik.electrolineras.database.carModel.CarModelDao
import cl.gob.evrovik.electrolineras.database.carModel.DataCarModel
import cl.gob.evrovik.electrolineras.database.chargingStation.ChargingStation
import cl.gob.evrovik.electrolineras.database.chargingStation.ChargingStationDao
import cl.gob.evrovik.electrolineras.database.chargingStationCharger.ChargingStationCharger
import cl.gob.evrovik.electrolineras.database.chargingStationCharger.ChargingStationChargerDao

/**
 * Because the builder below uses destructive migration, raising this version without a migration
 * drops and recreates every table, so stored stations and car data are lost.
 */
@Database(entities = [ChargingStation::class, ChargingStationCharger::class, CarBrandModel::class, DataCarModel::class], version = 3)
@TypeConverters(StringListConverter::class, IntListConverter::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun chargingStationDao(): ChargingStationDao

    abstract fun chargingStationChargerDao(): ChargingStationChargerDao

    abstract fun carBrandsDao(): CarBrandDao

    abstract fun carModelsDao(): CarModelDao


    companion object {
        /**
         * Volatile makes a write from one thread visible to others, which the unlocked first check
         * in getInstance relies on.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            if (INSTANCE == null) {
                synchronized(AppDatabase::class) {
                    // The second null check inside the lock stops two threads that both saw null
                    // from building two databases; the application context keeps the instance from
                    // holding a shorter-lived context.
                    if (INSTANCE == null) INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase::class.java, "inspector.db")
                        .fallbackToDestructiveMigration().build()
                }
            }
            return INSTANCE as AppDatabase
        }
    }

}
