/*
 * Turns stored Room rows into the app's core Station and Car objects, and keeps the user's chosen
 * car in shared preferences. getAllStations reads every station row, fetches each station's
 * charger rows and joins them into Station objects. getUserCar reads the brand and model names
 * that saveCar wrote and looks up the matching car model row. The preference keys userCarBrand and
 * userCarModel are shared by saveCar and getUserCar, so both must change together.
 */
package cl.gob.evrovik.electrolineras.database

import android.content.Context
import cl.gob.evrovik.electrolineras.ElectrolinerasApplication
import cl.gob.evrovik.electrolineras.core.Car
import cl.gob.evrovik.electrolineras.core.Charger
import cl.gob.evrovik.electrolineras.core.Station
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DatabaseProxy {
    companion object {
        /**
         * Load every stored station together with its chargers, keeping the stored order.
         *
         * @param context proxy context
         *
         * @return Single emitting the list of stations
         */
        fun getAllStations(context: Context) : Single<List<Station>> {
            // The station query runs first; its list then drives one charger query per station by
            // index, and toList gathers the built stations back into one list, which is empty when
            // no stations are stored.
            return  AppDatabase.getInstance(context).chargingStationDao().getAll()
                .flatMap { stations ->
                    Flowable.range(0, stations.size)
                        .concatMapEager ({i ->
                            AppDatabase.getInstance(context).chargingStationChargerDao().fetchForStation(stations[i]._id)
                                .map {
                                    chargers -> Station().apply {
                                        acConnection = stations[i].acConnection
                                        dcConnection = stations[i].dcConnection
                                        address = stations[i].address
                                        chargingPoints = stations[i].chargingPoints
                                        commune = stations[i].commune
                                        company = stations[i].company
                                        cost = stations[i].cost
                                        latitude = stations[i].latitude
                                        longitude = stations[i].longitude
                                        model = stations[i].model
                                        name = stations[i].name
                                        observations = stations[i].observations
                                        potency = stations[i].potency
                                        region = stations[i].region
                                        schedule = stations[i].schedule

                                        // Each charger row is copied into a Charger in the order
                                        // the DAO returned it, and the new list replaces the
                                        // Station's chargers.
                                        val userChargers : MutableList<Charger> = ArrayList()
                                        chargers.forEach {
                                            userChargers.add(Charger(it.available, it.cable, it.inUse, it.connectorType, it.connectorName, it.connectorPublicId))
                                        }
                                        this.chargers = userChargers
                                    }
                                }.subscribeOn(Schedulers.io()).toFlowable()
                        }, 8, 1).toList().subscribeOn(Schedulers.newThread())
                }
        }

        /**
         * Get the user saved car. If no car was saved, emit an error.
         *
         * @param context proxy context
         *
         * @return Single loading and emitting a saved car
         */
        fun getUserCar(context: Context) : Single<Car> {
            val sharedPreferences = ElectrolinerasApplication.sharedPreferences

            val userCarBrand = sharedPreferences.getString("userCarBrand", "")
            val userCarModel = sharedPreferences.getString("userCarModel", "")

            // With ||, the lookup also runs when only one name is saved; the missing one is passed
            // as the empty string that the reads above default to.
            if(userCarBrand.isNotEmpty() || userCarModel.isNotEmpty()) {
                // Unlike getAllStations, this result is delivered on the Android main thread, so
                // subscribers can update views directly.
                return AppDatabase.getInstance(context).carModelsDao().fetchModel(userCarBrand, userCarModel)
                    .map { carModel ->
                        Car(carModel.brandName, carModel.name, carModel.url, carModel.acInversorCarModel,
                            carModel.batteryCapacity, carModel.performance, carModel.acConnectorPublicId, carModel.dcConnectorPublicId)
                    }.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
            } else {
                // Having no saved names produces an error signal rather than an empty result, so
                // subscribers must handle onError.
                return Single.error(Error("No saved car"))
            }
        }

        /**
         * Save a car as user preferred car
         *
         * @param car Car data to be saved
         */
        fun saveCar(car: Car) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the next getUserCar call sees the new names.
            ElectrolinerasApplication.sharedPreferences.edit()
                .putString("userCarBrand", car.brand)
                .putString("userCarModel", car.model)
                .apply()
        }
    }
}
