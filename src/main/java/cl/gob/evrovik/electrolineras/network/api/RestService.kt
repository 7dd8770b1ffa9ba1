/*
 * Declares the three GET endpoints, each resolved against the base URL set in RestClient and
 * returning a Single that emits the parsed body once or an error.
 */
package cl.gob.evrovik.electrolineras.network.api

import cl.gob.evrovik.electrolineras.network.model.cars.CarBrand
import cl.gob.evrovik.electrolineras.network.model.stations.ChargingStation
import cl.gob.evrovik.electrolineras.network.model.stations.ChargingStationsVersion

import io.reactivex.Single

import retrofit2.http.GET

interface RestService {
    @GET("version/")
    fun fetchVersion(): Single<ChargingStationsVersion>

    @GET("electrolineras/")
    fun fetchChargingStations(): Single<List<ChargingStation>>

    @GET("autos/")
    fun fetchCars(): Single<List<CarBrand>>
}
