/*
 * Shows the splash layout while two jobs run at once, each on its own new thread: the database
 * start task and a fixed three-second sleep. mergeDelayError joins them, so the screen waits for
 * both to end even if one fails. Success and error both lead to start(), which opens the next
 * screen and closes the splash. The subscription is kept in a field so onDestroy can cancel it.
 */
package cl.gob.evrovik.electrolineras.splash

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.support.v7.app.AppCompatActivity
import android.util.Log

import cl.gob.evrovik.electrolineras.ElectrolinerasApplication
import cl.gob.evrovik.electrolineras.R
import cl.gob.evrovik.electrolineras.database.DatabaseStartTaskHelper
import cl.gob.evrovik.electrolineras.map.MapActivity
import cl.gob.evrovik.electrolineras.user.CarPickerActivity

import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class SplashScreenActivity : AppCompatActivity() {

    /**
     * Null until onCreate subscribes. After that it holds the merged job, so onDestroy can dispose
     * of it.
     */
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)

        // mergeDelayError holds back any error until both tasks have ended. A failed database
        // start still waits out the sleep, and onError then calls start, so the app moves on
        // either way.
        disposable = Completable.mergeDelayError(arrayListOf<Completable>(
                //Start the database task
                DatabaseStartTaskHelper().startTask(this@SplashScreenActivity).subscribeOn(Schedulers.newThread()),
                getWaitingTask().subscribeOn(Schedulers.newThread())
        )).subscribeBy(
                onError = {
                    Log.e("SplashScreenActivity", it.message ?: it.toString())
                    start()
                },
                onComplete = {
                    Log.d("SplashScreenActivity", "Splash done")
                    start()
                }
        )

    }

    /** A splash destroyed during the wait, as on rotation, leaves the next screen to its successor. */
    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    /**
     * Opens the car picker when isFirstTime is true and the map otherwise. finish removes the
     * splash so Back does not return to it.
     */
    private fun start() {
        if (ElectrolinerasApplication.isFirstTime) {
            startActivity(Intent(this, CarPickerActivity::class.java))
            finish()
        } else {
            startActivity(Intent(this, MapActivity::class.java))
            finish()
        }
    }

    /**
     * Blocks its subscribing thread for 3000 ms. This sets a minimum time on screen even when the
     * database task ends sooner.
     */
    private fun getWaitingTask() = Completable.fromAction {
        Log.d("SplashScreenActivity", "Start Waiting")
        SystemClock.sleep(3000)
        Log.d("SplashScreenActivity", "Done Waiting")
    }

}
