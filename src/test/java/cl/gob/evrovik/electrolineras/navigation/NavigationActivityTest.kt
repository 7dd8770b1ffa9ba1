/*
 * Tests the side drawer of the map screen. It checks the drawer's header with no saved car and
 * with one, and checks that its button and terms item start the right activities. It also checks
 * that back presses first close the drawer and only then finish the activity. The drawer is opened
 * through the menu icon, and each check waits for it to settle.
 */
package cl.gob.evrovik.electrolineras.navigation

import android.support.design.widget.NavigationView
import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.view.View
import android.widget.TextView
import cl.gob.evrovik.electrolineras.R
import cl.gob.evrovik.electrolineras.TestApi
import cl.gob.evrovik.electrolineras.core.Car
import cl.gob.evrovik.electrolineras.map.MapActivity
import cl.gob.evrovik.electrolineras.openMap
import cl.gob.evrovik.electrolineras.user.CarChangerActivity
import cl.gob.evrovik.electrolineras.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestApi.reset()

    private fun header(map: MapActivity) = map.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
    // Robolectric draws no frames, so the drawer's slide is stepped here as a frame would step it.
    private fun settle(drawer: DrawerLayout, open: Boolean) = waitFor { drawer.computeScroll(); drawer.isDrawerOpen(Gravity.START) == open }
    /**
     * Reads and consumes the next started activity, so each call sees only what was started since
     * the previous one.
     */
    private fun nextScreen(map: MapActivity) = shadowOf(map).nextStartedActivity.component!!.className

    @Test
    fun theDrawerOpensTheCarChangerAndTheTermsAndBackClosesItFirst() {
        TestApi.storeStations(app, null)
        val map = openMap()
        val drawer = map.findViewById<DrawerLayout>(R.id.drawer_layout)

        map.findViewById<View>(R.id.menu_icon).performClick()
        settle(drawer, true)
        assertEquals("No tienes un automóvil asociado.", text(header(map), R.id.model))
        assertEquals("Seleccionar auto", text(header(map), R.id.button_text))
        assertEquals(View.VISIBLE, header(map).findViewById<View>(R.id.image_no_car).visibility)

        header(map).findViewById<View>(R.id.button).performClick()
        assertEquals(CarChangerActivity::class.java.name, nextScreen(map))

        // The drawer is reopened before each menu action, so every action starts from an open
        // drawer.
        map.findViewById<View>(R.id.menu_icon).performClick()
        settle(drawer, true)
        map.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.navigation_item_terms, 0)
        assertEquals(TermsAndConditions::class.java.name, nextScreen(map))

        map.findViewById<View>(R.id.menu_icon).performClick()
        settle(drawer, true)
        // The first back press only closes the drawer; the activity must still be alive.
        map.onBackPressed()
        settle(drawer, false)
        assertFalse(map.isFinishing)
        map.onBackPressed()
        // The second back press finishes the activity; waitFor allows for this happening after a
        // looper pass.
        waitFor { map.isFinishing }
    }

    @Test
    fun theHeaderShowsTheSavedCar() {
        TestApi.storeStations(app, Car("Nissan", "Leaf"))
        val map = openMap()

        // The header may be filled later than the map opens, so the test waits for the brand
        // before reading the rest.
        waitFor { text(header(map), R.id.brand) == "Nissan" }
        assertEquals("Leaf", text(header(map), R.id.model))
        assertEquals("Cambiar auto", text(header(map), R.id.button_text))
        assertEquals(View.GONE, header(map).findViewById<View>(R.id.image_no_car).visibility)
    }
}
