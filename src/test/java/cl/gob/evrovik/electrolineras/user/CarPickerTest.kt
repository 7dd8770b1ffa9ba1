/*
 * Robolectric tests of the car picker and the car changer, fed by the brand list that TestApi
 * serves or that CarsCache holds. Each test opens an activity through open, which waits until the
 * brand list has items. It then clicks brands, picks a model in the spinner and checks the car
 * saved in the shared preferences and the activity started next.
 */
package cl.gob.evrovik.electrolineras.user

import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import cl.gob.evrovik.electrolineras.ElectrolinerasApplication
import cl.gob.evrovik.electrolineras.R
import cl.gob.evrovik.electrolineras.TestApi
import cl.gob.evrovik.electrolineras.core.Car
import cl.gob.evrovik.electrolineras.database.DatabaseProxy
import cl.gob.evrovik.electrolineras.map.MapActivity
import cl.gob.evrovik.electrolineras.offMain
import cl.gob.evrovik.electrolineras.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CarPickerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Read through a getter, so each use fetches ElectrolinerasApplication.sharedPreferences again
     * instead of keeping the instance seen when the test object was built.
     */
    private val prefs get() = ElectrolinerasApplication.sharedPreferences

    @Before
    fun setUp() = TestApi.reset()

    private fun <T : AppCompatActivity> open(type: Class<T>): T {
        val activity = Robolectric.buildActivity(type).setup().get()
        // A null adapter counts as zero, so the wait goes on until an adapter is set and holds at
        // least one brand.
        waitFor { (activity.findViewById<RecyclerView>(R.id.brand_recycler_view).adapter?.itemCount ?: 0) > 0 }
        return activity
    }

    private fun brands(activity: AppCompatActivity) = activity.findViewById<RecyclerView>(R.id.brand_recycler_view)

    @Test
    fun pickingABrandAndModelSavesTheCarAndOpensTheMap() {
        val picker = open(CarPickerActivity::class.java)
        assertEquals(View.GONE, picker.findViewById<View>(R.id.skip).visibility)
        assertEquals(3, brands(picker).adapter!!.itemCount)
        assertFalse(picker.findViewById<Button>(R.id.save_button).isClickable)

        brands(picker).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The header shows the brand upper-cased, while the preference below stores "Hyundai".
        assertEquals("HYUNDAI", picker.findViewById<TextView>(R.id.brand_name).text.toString())
        val spinner = picker.findViewById<Spinner>(R.id.brand_spinner)
        assertEquals(listOf("Ioniq Electric", "Kona Electric"), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        // Position 1 is Kona Electric in the list checked above. The save button only turns
        // clickable afterwards, hence the waitFor.
        spinner.setSelection(1)
        waitFor { picker.findViewById<Button>(R.id.save_button).isClickable }
        picker.findViewById<Button>(R.id.save_button).performClick()

        assertEquals("Hyundai", prefs.getString("userCarBrand", ""))
        assertEquals("Kona Electric", prefs.getString("userCarModel", ""))
        assertEquals(MapActivity::class.java.name, shadowOf(picker).nextStartedActivity.component!!.className)
        // The brands fetched from the API were cached
        assertEquals(3, offMain(CarsCache().getCacheCars(app)).size)
    }

    @Test
    fun theCachedBrandsShowWhenTheApiFails() {
        TestApi.cacheCars(app)
        // The cache is filled first and autos.json then holds text that is not JSON, so the three
        // brands can only come from the cache.
        TestApi.write("autos.json", "not the cars")

        val picker = open(CarPickerActivity::class.java)

        assertEquals(3, brands(picker).adapter!!.itemCount)
    }

    @Test
    fun theChangerPreselectsTheSavedCarAndItsUpArrowAndSkipLinkSaveNoCar() {
        TestApi.cacheCars(app)
        DatabaseProxy.saveCar(Car("Hyundai", "Kona Electric"))

        val changer = open(CarChangerActivity::class.java)
        // The saved Kona Electric is preselected later than open returns, so this waits for the
        // spinner.
        waitFor { changer.findViewById<Spinner>(R.id.brand_spinner).selectedItem == "Kona Electric" }

        assertEquals("HYUNDAI", changer.findViewById<TextView>(R.id.brand_name).text.toString())
        assertTrue(changer.findViewById<Button>(R.id.save_button).isClickable)
        assertEquals("CAMBIAR AUTO", (changer.supportActionBar!!.customView as TextView).text.toString())
        val skip = changer.findViewById<TextView>(R.id.skip)
        assertEquals(View.VISIBLE, skip.visibility)

        // Clicking the second brand changes only the selection. The up arrow then finishes with
        // the map as parent, and the stored model stays Kona Electric.
        brands(changer).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(shadowOf(changer).clickMenuItem(android.R.id.home))
        assertTrue(changer.isFinishing)
        assertEquals(MapActivity::class.java.name, changer.supportParentActivityIntent!!.component!!.className)
        assertEquals("Kona Electric", prefs.getString("userCarModel", ""))

        // Clears the finishing flag set by the up arrow, so the isFinishing check below comes from
        // the skip click alone.
        shadowOf(changer).resetIsFinishing()
        skip.performClick()

        // Skip stores an empty brand rather than removing the key; a missing key would give the
        // default null.
        assertEquals("", prefs.getString("userCarBrand", null))
        assertTrue(changer.isFinishing)
        assertEquals(MapActivity::class.java.name, shadowOf(changer).nextStartedActivity.component!!.className)
    }
}
