/*
 * Robolectric tests of which screen the splash activity opens. nextScreen stands for one app
 * start: it builds a fresh splash, waits for the activity that splash starts and returns that
 * activity's class name. The first test also counts the stations stored in the app's database.
 */
package cl.gob.evrovik.electrolineras.splash

import cl.gob.evrovik.electrolineras.TestApi
import cl.gob.evrovik.electrolineras.database.AppDatabase
import cl.gob.evrovik.electrolineras.map.MapActivity
import cl.gob.evrovik.electrolineras.offMain
import cl.gob.evrovik.electrolineras.user.CarPickerActivity
import cl.gob.evrovik.electrolineras.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SplashScreenActivityTest {

    @Before
    fun setUp() = TestApi.reset()

    /**
     * peekNextStartedActivity leaves the intent queued, so waitFor can keep polling it.
     * nextStartedActivity then takes the intent, and an intent with no component gives null.
     */
    private fun nextScreen(): String? {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        return shadowOf(splash).nextStartedActivity.component?.className
    }

    @Test
    fun firstStartStoresTheStationsAndOpensThePickerThenLaterStartsOpenTheMap() {
        assertEquals(CarPickerActivity::class.java.name, nextScreen())
        val app = RuntimeEnvironment.getApplication()
        assertEquals(6, offMain(AppDatabase.getInstance(app).chargingStationDao().count()))

        // A second start in the same test, with the first start's stored state kept, expects the
        // map.
        assertEquals(MapActivity::class.java.name, nextScreen())
    }

    @Test
    fun anUnreachableServerStillLetsTheAppGoOn() {
        File(TestApi.folder, "version.json").delete()

        assertEquals(CarPickerActivity::class.java.name, nextScreen())
    }
}
