package cl.gob.evrovik.electrolineras

import android.os.Looper
import api.StationsApiServer
import cl.gob.evrovik.electrolineras.database.AppDatabase
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.robolectric.Shadows.shadowOf
import java.io.File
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
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    fun write(name: String, text: String) = File(folder, name).writeText(text)
}

/** Runs the main looper until the condition holds, while background threads work. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

/** Room refuses the main thread, so database work in tests runs on another one. */
fun <T> offMain(single: Single<T>): T = single.subscribeOn(Schedulers.io()).blockingGet()

fun offMain(completable: Completable) = completable.subscribeOn(Schedulers.io()).blockingAwait()
