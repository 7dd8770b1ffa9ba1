/*
 * Creates the Retrofit RestService lazily, with Gson JSON conversion and RxJava2 call adapters,
 * and returns that same cached instance on every call.
 */
package cl.gob.evrovik.electrolineras.network.api

import android.content.Context

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RestClient {

    private var mRestService: RestService? = null

    fun getClient(context: Context?): RestService {
        if (mRestService == null) {
            val okHttpClient = OkHttpClient.Builder()
                .build()

            // On first use, the base URL comes from the api.url system property or else the
            // default; Retrofit rejects one not ending in a slash.
            mRestService = Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(System.getProperty("api.url", "https://api.stations.example/v1/"))
                .client(okHttpClient)
                .build()
                .create(RestService::class.java)
        }
        return mRestService!!
    }
}
