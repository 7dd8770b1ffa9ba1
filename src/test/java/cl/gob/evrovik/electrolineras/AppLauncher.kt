/*
 * Walks the app's screens in Robolectric, starting from the package's launch intent. For each
 * screen it builds the activity, runs the main looper until that activity starts another one or
 * the wait runs out, prints the visible texts, and saves a PNG of the window. It then moves on to
 * the activity that was started. The loop ends at the first screen that starts nothing.
 */
package cl.gob.evrovik.electrolineras

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: starts the manifest's launcher activity, then each activity that
 * the app starts, printing and saving every screen. Not named like a test, so `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screen = 0
        while (intent != null) {
            // setup() takes the activity through create, start and resume; the intent's component
            // must be set, or the !! throws.
            val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
                .setup().get()
            // Let the screen load what it loads in the background, or start the next one.
            intent = null
            // At most 100 rounds of 50 ms, about five seconds, give background work time to post
            // to the main looper; the first started activity ends the wait early.
            for (i in 0 until 100) {
                shadowOf(Looper.getMainLooper()).idle()
                intent = shadowOf(activity).nextStartedActivity
                if (intent != null) break
                Thread.sleep(50)
            }
            screen++
            println("Screen $screen: ${activity.javaClass.name}")
            printTexts(activity.window.decorView)
            save(activity.window.decorView, "screen$screen-${activity.javaClass.simpleName}.png")
        }
    }

    private fun printTexts(view: View) {
        // Hidden views and their children are skipped, so only what is on screen is printed.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is RecyclerView) println("  [a list of ${view.adapter?.itemCount ?: 0} items]")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }

    private fun save(view: View, name: String) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screenshots", name)
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  saved ${file.path}")
    }
}
