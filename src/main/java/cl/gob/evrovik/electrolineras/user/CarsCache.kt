/*
 * Keeps the car catalogue in the app database. saveCarsToCache splits brands into brand rows and
 * model rows, linked by brand name, then empties and refills both tables. getCacheCars reads the
 * brand rows and rebuilds each brand, attaching the models found under its name.
 */
package cl.gob.evrovik.electrolineras.user

import android.content.Context

import cl.gob.evrovik.electrolineras.database.AppDatabase
import cl.gob.evrovik.electrolineras.database.carBrand.CarBrandModel
import cl.gob.evrovik.electrolineras.database.carModel.DataCarModel
import cl.gob.evrovik.electrolineras.network.model.cars.CarBrand
import cl.gob.evrovik.electrolineras.network.model.cars.CarModel

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class CarsCache {

    fun getCacheCars(context: Context): Single<List<CarBrand>> {
        val database: AppDatabase = AppDatabase.getInstance(context)
        return database.carBrandsDao()
                .fetchAll()
                .flatMap {
                    // One index per brand. concatMapEager can run up to 8 model queries at once on
                    // the io scheduler but emits the results in index order. So brands [A, B] come
                    // back as [A, B] even if B's query finishes first. With no brands, range(0, 0)
                    // emits nothing and toList yields an empty list.
                    Flowable.range(0, it.size)
                            .concatMapEager({ index ->
                                database.carModelsDao()
                                        .fetchForBrand(it[index].name)
                                        .map { models ->

                                            CarBrand(

                                                    it[index].name
                                                    ,
                                                    models.map {
                                                        // Only name and url are read back into each model
                                                        // here, though saving writes more fields.
                                                        CarModel(
                                                                it.name,
                                                                it.url
                                                        )
                                                    },
                                                    it[index].url

                                            )


                                        }
                                        .subscribeOn(Schedulers.io()).toFlowable()
                            }, 8, 1)
                            .toList()
                }
    }

    fun saveCarsToCache(context: Context, brands: List<CarBrand>) {
        val carBrands = mutableListOf<CarBrandModel>()
        val carModels = mutableListOf<DataCarModel>()
        brands.forEach { brand ->
            brand.models.forEach {

                // The "ac" or "dc" type tag is written only when that connector exists. Without
                // the connector, its type, name and id are all null.
                carModels.add(

                        DataCarModel(
                                it.name
                                ,
                                it.url,
                                it.traction,
                                it.acInversorCapacity,
                                it.batteryCapacity,
                                it.performance,
                                it.publicId,
                                if (it.acConnector != null) "ac" else null,
                                it.acConnector?.name,
                                it.acConnector?.publicId,
                                if (it.dcConnector != null) "dc" else null,
                                it.dcConnector?.name,
                                it.dcConnector?.publicId,
                                brand.name

                        )


                )

            }
            // The brand row is added after its models. Each model row carries brand.name, and
            // fetchForBrand later matches on that name.
            carBrands.add(CarBrandModel(brand.name, brand.url))
        }
        // The tables are emptied and refilled instead of merged, so an empty brands list clears
        // the cache. These calls run on the caller's thread, because no scheduler is applied here.
        val database: AppDatabase = AppDatabase.getInstance(context)
        database.carBrandsDao().nukeTable()
        database.carBrandsDao().insertAll(carBrands)
        database.carModelsDao().nukeTable()
        database.carModelsDao().insertAll(carModels)

    }
}
