package cl.gob.evrovik.electrolineras

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.view.ViewGroup
import android.widget.ImageView
import api.StationsApiServer
import cl.gob.evrovik.electrolineras.core.Car
import cl.gob.evrovik.electrolineras.database.AppDatabase
import cl.gob.evrovik.electrolineras.database.DatabaseProxy
import cl.gob.evrovik.electrolineras.database.DatabaseStartTaskHelper
import cl.gob.evrovik.electrolineras.map.MapActivity
import cl.gob.evrovik.electrolineras.network.api.RestClient
import cl.gob.evrovik.electrolineras.user.CarsCache
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity
import java.io.File
import java.time.Duration
import java.nio.file.Files

/**
 * The stations API stand-in from stubs/, started once per test JVM on a copy of its data that
 * each test may change; RestClient reaches it through the api.url setting.
 */
object TestApi {
    private val data = File("stubs/api/data")
    val folder: File get() = File(System.getProperty("api.dir"))

    /** Restores the API's data and forgets the database of an earlier test. */
    fun reset() {
        if (System.getProperty("api.url") == null) {
            val copy = Files.createTempDirectory("api").toFile()
            val server = StationsApiServer.start(0, copy)
            System.setProperty("api.dir", copy.path)
            System.setProperty("api.url", "http://127.0.0.1:${server.address.port}/v1/")
        }
        data.copyRecursively(folder, overwrite = true)
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.run {
            (get(null) as AppDatabase?)?.close()
            set(null, null)
        }
    }

    fun write(name: String, text: String) = File(folder, name).writeText(text)

    /** The cars cache, filled from the API as the picker fills it. */
    fun cacheCars(context: Context) =
        offMain(Completable.fromAction { CarsCache().saveCarsToCache(context, RestClient.getClient(context).fetchCars().blockingGet()) })

    /** The API's stations stored as the splash stores them, and the car saved as the picker saves it. */
    fun storeStations(context: Context, car: Car?) {
        offMain(DatabaseStartTaskHelper().startTask(context))
        if (car != null) {
            cacheCars(context)
            DatabaseProxy.saveCar(car)
        }
    }
}

/** Runs the main looper, a frame at a time, until the condition holds, while background threads work. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

/** Room refuses the main thread, so database work in tests runs on another one. */
fun <T> offMain(single: Single<T>): T = single.subscribeOn(Schedulers.io()).blockingGet()

fun offMain(completable: Completable) = completable.subscribeOn(Schedulers.io()).blockingAwait()

/** The map that MapActivity was handed. */
fun mapOf(activity: FragmentActivity): GoogleMap {
    var map: GoogleMap? = null
    (activity.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
    waitFor { map != null }
    return map!!
}

/** The map's marker views, by station name. */
fun markerViews(activity: FragmentActivity): List<ImageView> {
    val view = activity.supportFragmentManager.findFragmentById(R.id.map)!!.view as ViewGroup
    return (0 until view.childCount).map { view.getChildAt(it) as ImageView }
}

fun openMap(expectedMarkers: Int = 6): MapActivity {
    val activity = Robolectric.buildActivity(MapActivity::class.java).setup().get()
    waitFor { markerViews(activity).size == expectedMarkers && markerViews(activity).all { it.drawable != null } }
    return activity
}

/**
 * The system's side of the up arrow, which Robolectric leaves out: it finishes the activity that
 * goes up. Named in robolectric.properties, so that every test's activities have it.
 */
@Implements(Activity::class)
class NavigateUpShadowActivity : ShadowActivity() {
    @Implementation
    fun navigateUpTo(upIntent: Intent): Boolean {
        realActivity.finish()
        return true
    }
}
