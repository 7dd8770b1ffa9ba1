/*
 * Tests the bottom sheet that shows a tapped station; each test opens the map after storing the
 * API's stations and a saved car. It checks the header and the info, connectors and observations
 * pages of the tab pager. It checks the sheet's collapsed, expanded and hidden states as tabs,
 * header taps and map taps drive them, and stations that share a name. It also checks where the
 * collapsed and expanded sheet sit relative to the location button and the car card.
 */
package cl.gob.evrovik.electrolineras.slidingPanel

import android.graphics.Rect
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import biz.laenger.android.vpbs.ViewPagerBottomSheetBehavior
import cl.gob.evrovik.electrolineras.R
import cl.gob.evrovik.electrolineras.TestApi
import cl.gob.evrovik.electrolineras.core.Car
import cl.gob.evrovik.electrolineras.map.MapActivity
import cl.gob.evrovik.electrolineras.markerViews
import cl.gob.evrovik.electrolineras.openMap
import cl.gob.evrovik.electrolineras.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SlidingPanelTest {
    private lateinit var map: MapActivity

    @Before
    fun setUp() {
        TestApi.reset()
        TestApi.storeStations(RuntimeEnvironment.getApplication(), Car("Hyundai", "Ioniq Electric"))
        map = openMap()
    }

    /**
     * A getter, so it reads the behaviour of the current activity's sheet view.
     */
    private val sheet get() = ViewPagerBottomSheetBehavior.from(map.findViewById<View>(R.id.bottom_sheet))
    private fun text(id: Int, view: View = map.window.decorView) = view.findViewById<TextView>(id).text.toString()
    private fun tap(name: String, index: Int = 0) = markerViews(map).filter { it.contentDescription == name }[index].performClick()
    /**
     * Pages 0, 1 and 2 are the info, connectors and observations fragments; the view is null when
     * the pager has dropped a page, and then the !! throws.
     */
    private fun page(position: Int) = (map.findViewById<ViewPager>(R.id.view_pager).adapter as TabAdapter).getItem(position).view!!

    @Test
    fun tappingAStationShowsItsInfoConnectorsAndObservations() {
        tap("Electrolinera Plaza de Armas")
        // The connectors page fills after the tap; Plaza de Armas has two chargers, so two rows.
        waitFor { page(1).findViewById<RecyclerView>(R.id.recycler_view).childCount == 2 }

        waitFor { sheet.state == BottomSheetBehavior.STATE_COLLAPSED }
        assertEquals("Electrolinera Plaza de Armas", text(R.id.header_title))
        assertEquals("Catedral 1005, Santiago", text(R.id.address))
        assertEquals("En servicio", text(R.id.in_service_text))
        assertEquals("4:15 min", text(R.id.time))
        assertEquals("Marca: ABB", text(R.id.model, page(0)))
        assertEquals("Potencia: 22.0 kW", text(R.id.potency, page(0)))
        assertEquals(View.VISIBLE, page(0).findViewById<View>(R.id.ac_charge).visibility)
        assertEquals(View.GONE, page(0).findViewById<View>(R.id.dc_charge).visibility)
        val rows = page(1).findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(listOf("Tipo 2", "Con cable", "Disponible", "4:15 min"),
            listOf(R.id.name, R.id.cable, R.id.status, R.id.time).map { text(it, rows.getChildAt(0)) })
        // The second charger is unavailable, so it gets no time and reads as not compatible.
        assertEquals(listOf("No disponible", "No compatible con tu auto"),
            listOf(R.id.status, R.id.time).map { text(it, rows.getChildAt(1)) })

        // Choosing a tab expands the sheet; the header toggles it; the map hides it
        map.findViewById<TabLayout>(R.id.sliding_tabs).getTabAt(2)!!.select()
        waitFor { page(2).findViewById<RecyclerView>(R.id.recycler_view).childCount == 2 }
        waitFor { sheet.state == BottomSheetBehavior.STATE_EXPANDED }
        assertEquals("Pago en caja del estacionamiento",
            text(R.id.name, page(2).findViewById<RecyclerView>(R.id.recycler_view).getChildAt(1)))
        // Two tabs away the info page is dropped (Robolectric draws no frame, so the pager's scroll
        // is finished by hand); back on it, it shows the station again
        val pager = map.findViewById<ViewPager>(R.id.view_pager)
        waitFor { pager.computeScroll(); (pager.adapter as TabAdapter).getItem(0).view == null }
        map.findViewById<TabLayout>(R.id.sliding_tabs).getTabAt(0)!!.select()
        // The recreated info page is filled again from the selected station.
        assertEquals("Marca: ABB", text(R.id.model, page(0)))
        map.findViewById<View>(R.id.fake_header).performClick()
        waitFor { sheet.state == BottomSheetBehavior.STATE_COLLAPSED }
        map.findViewById<View>(R.id.fake_header).performClick()
        waitFor { sheet.state == BottomSheetBehavior.STATE_EXPANDED }
        (markerViews(map)[0].parent as View).performClick()
        waitFor { sheet.state == BottomSheetBehavior.STATE_HIDDEN }
    }

    @Test
    fun aStationTheCarCannotUseShowsNotCompatibleAndNoObservationsShowTheEmptyView() {
        // Santa Lucía has no available charger, so the header reads out of service and not
        // compatible.
        tap("Estacionamiento Santa Lucía")
        assertEquals("Fuera de servicio", text(R.id.in_service_text))
        assertEquals("No compatible", text(R.id.time))

        tap("Copec Voltex Estación Central")
        map.findViewById<TabLayout>(R.id.sliding_tabs).getTabAt(2)!!.select()
        // The selected station has no observations, so the page shows its empty layout instead of
        // rows.
        waitFor { page(2).findViewById<View>(R.id.empty_layout).visibility == View.VISIBLE }
    }

    @Test
    fun stationsThatShareANameEachShowTheirOwnPanel() {
        // The index picks the marker among the two stations named alike; each tap must show that
        // station's address, not the first match's.
        tap("Electrolinera Municipal", 0)
        assertEquals("Av. Matta 1200, Santiago", text(R.id.address))
        tap("Electrolinera Municipal", 1)
        assertEquals("Av. España 550, Santiago", text(R.id.address))
    }

    @Test
    fun theCollapsedSheetShowsItsWholeHeaderInOnePlaceClearOfTheLocationButton() {
        val bottomSheet = map.findViewById<View>(R.id.bottom_sheet)
        fun screenRect(id: Int) = Rect().also { map.findViewById<View>(id).getGlobalVisibleRect(it) }
        tap("Electrolinera Plaza de Armas")
        waitFor { sheet.state == BottomSheetBehavior.STATE_COLLAPSED }
        // The sheet's top when collapsed on the first station, compared after the second station's
        // header is laid out.
        val collapsedTop = bottomSheet.top

        tap("Copec Voltex Estación Central")
        // Waits for the relayout caused by the new station's content before reading positions.
        waitFor { !bottomSheet.isLayoutRequested }

        assertEquals(collapsedTop, bottomSheet.top)
        // Collapsed, the sheet's top sits exactly the peek height above its parent's bottom, so
        // the header shows in full.
        assertEquals((bottomSheet.parent as View).height - sheet.peekHeight, collapsedTop)
        // Global visible rectangles put the button and the header image in one coordinate space.
        assertFalse(Rect.intersects(screenRect(R.id.location_button), screenRect(R.id.header_image)))

        map.findViewById<TabLayout>(R.id.sliding_tabs).getTabAt(1)!!.select()
        waitFor { sheet.state == BottomSheetBehavior.STATE_EXPANDED && !bottomSheet.isLayoutRequested }
        // Expanded, the sheet's bottom meets its parent's bottom.
        assertEquals((bottomSheet.parent as View).height - bottomSheet.height, bottomSheet.top)

        // Expanded, the button stays whole, off the car card, and under the sheet wherever they meet
        fun frame(view: View) = Rect().also { view.getHitRect(it) }
        val button = map.findViewById<View>(R.id.location_button)
        assertTrue(Rect(0, 0, (button.parent as View).width, (button.parent as View).height).contains(frame(button)))
        assertFalse(Rect.intersects(frame(button), frame(map.findViewById(R.id.car_card_view))))
        // Where the frames overlap, the sheet must have the greater z, so it draws over the
        // button.
        assertTrue(!Rect.intersects(frame(button), frame(bottomSheet)) || bottomSheet.z > button.z)
    }
}
