/*
 * Robolectric tests of the map screen against the stations stored from the test API. They check
 * the markers and car card shown with a saved car and without one. They check how each marker's
 * bitmap encodes the station's current type, availability, charging time and selection. They also
 * check how my-location tracking follows GPS fixes, pauses after a drag, resumes from the location
 * button and unregisters when the activity is destroyed. Native graphics mode gives the marker
 * bitmaps real pixels to sample.
 */
package cl.gob.evrovik.electrolineras.map

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.support.v4.content.ContextCompat
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cl.gob.evrovik.electrolineras.R
import cl.gob.evrovik.electrolineras.TestApi
import cl.gob.evrovik.electrolineras.core.Car
import cl.gob.evrovik.electrolineras.mapOf
import cl.gob.evrovik.electrolineras.markerViews
import cl.gob.evrovik.electrolineras.openMap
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MapActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val ioniq = Car("Hyundai", "Ioniq Electric")

    @Before
    fun setUp() = TestApi.reset()

    /**
     * Finds a marker by its content description, which is the station name; index picks among
     * stations that share a name, and the bitmap is the icon drawn for that marker.
     */
    private fun icon(activity: MapActivity, name: String, index: Int = 0): Bitmap =
        (markerViews(activity).filter { it.contentDescription == name }[index].drawable as BitmapDrawable).bitmap

    private fun color(id: Int) = ContextCompat.getColor(app, id)

    @Test
    fun showsAMarkerPerStationTheSavedCarAndTheWelcomeDialog() {
        TestApi.storeStations(app, ioniq)

        val map = openMap()

        // Two stations share a name, so names alone don't identify a marker.
        assertEquals(listOf("Electrolinera Plaza de Armas", "Electrolinera Parque O'Higgins", "Copec Voltex Estación Central",
            "Estacionamiento Santa Lucía", "Electrolinera Municipal", "Electrolinera Municipal"),
            markerViews(map).map { it.contentDescription })
        assertEquals(View.VISIBLE, map.findViewById<View>(R.id.car_card_view).visibility)
        assertEquals("Hyundai", map.findViewById<TextView>(R.id.car_brand).text.toString())
        assertEquals("Ioniq Electric", map.findViewById<TextView>(R.id.car_model).text.toString())
        assertEquals(View.GONE, map.findViewById<View>(R.id.model_warning).visibility)
        val welcome = ShadowDialog.getLatestDialog()
        assertTrue(welcome.isShowing)
        welcome.findViewById<View>(R.id.ok).performClick()
        assertFalse(welcome.isShowing)

        map.findViewById<View>(R.id.car_card_view).performClick()
        assertEquals(cl.gob.evrovik.electrolineras.user.CarChangerActivity::class.java.name,
            shadowOf(map).nextStartedActivity.component!!.className)
    }

    @Test
    fun withoutACarTheWarningShowsAndNoTime() {
        TestApi.storeStations(app, null)

        val map = openMap()

        assertEquals(View.VISIBLE, map.findViewById<View>(R.id.model_warning).visibility)
        assertEquals(View.GONE, map.findViewById<View>(R.id.car_card_view).visibility)
        // 32 px is the bare icon's height; a taller bitmap would mean the time label is showing,
        // and without a car there is none.
        assertTrue(markerViews(map).all { (it.drawable as BitmapDrawable).bitmap.height == 32 })
    }

    @Test
    fun eachIconShowsItsStationsState() {
        TestApi.storeStations(app, ioniq)
        val map = openMap()
        // Pixels at x 8 and x 24, row 16, sample the left and right halves, which StationIcon
        // tints separately.
        val left = 8
        val right = 24

        // AC only and compatible: both halves AC, with the time below
        val plaza = icon(map, "Electrolinera Plaza de Armas")
        // An AC-only station shows the left colour on both halves, since setAC tints the right
        // half with it.
        assertEquals(color(R.color.station_left), plaza.getPixel(left, 16))
        assertEquals(color(R.color.station_left), plaza.getPixel(right, 16))
        assertTrue(plaza.height > 32)
        // DC only
        val ohiggins = icon(map, "Electrolinera Parque O'Higgins")
        assertEquals(color(R.color.station_right), ohiggins.getPixel(left, 16))
        assertEquals(color(R.color.station_right), ohiggins.getPixel(right, 16))
        // Both
        val central = icon(map, "Copec Voltex Estación Central")
        assertEquals(color(R.color.station_left), central.getPixel(left, 16))
        assertEquals(color(R.color.station_right), central.getPixel(right, 16))
        // No available charger: off, and no time for a car it can't charge
        val luciaIcon = icon(map, "Estacionamiento Santa Lucía")
        // The off look covers the left half with unselected_color, and the height of 32 shows that
        // no time label was added.
        assertEquals(color(R.color.unselected_color), luciaIcon.getPixel(left, 16))
        assertEquals(32, luciaIcon.height)

        // The selected marker gets the check, and loses it when another is selected
        val width = plaza.width
        markerViews(map).first { it.contentDescription == "Electrolinera Plaza de Armas" }.performClick()
        assertTrue(icon(map, "Electrolinera Plaza de Armas").width > width)
        markerViews(map).first { it.contentDescription == "Copec Voltex Estación Central" }.performClick()
        assertEquals(width, icon(map, "Electrolinera Plaza de Armas").width)
    }

    @Test
    fun myLocationFollowsTheFixesUntilTheMapIsDraggedAndStopsWithTheActivity() {
        TestApi.storeStations(app, null)
        val controller = Robolectric.buildActivity(MapActivity::class.java).setup()
        val map = controller.get()
        val googleMap = mapOf(map)
        // On creation the activity asks for fine location, and the map's my-location layer stays
        // off until it is granted.
        assertEquals(ACCESS_FINE_LOCATION, shadowOf(map).lastRequestedPermission.requestedPermissions[0])
        assertFalse(googleMap.isMyLocationEnabled)

        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        // The permission is granted on the shadow application, then the callback is invoked by
        // hand with the matching request code.
        map.onRequestPermissionsResult(MapActivity.PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION,
            arrayOf(ACCESS_FINE_LOCATION), intArrayOf(PERMISSION_GRANTED))
        assertTrue(googleMap.isMyLocationEnabled)

        // Before any fix, the button goes to Santiago's centre
        map.findViewById<View>(R.id.location_button).performClick()
        assertEquals(-33.458049, googleMap.cameraPosition.target.latitude, 1e-9)
        assertEquals(15f, googleMap.cameraPosition.zoom)

        val locationManager = app.getSystemService(LocationManager::class.java)
        // Each fix is stamped with the current wall and elapsed times, then the looper advances
        // ten seconds so the activity's location listener runs and the camera moves.
        fun fix(latitude: Double, longitude: Double) {
            shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10))
        }
        fix(-33.44, -70.65)
        assertEquals(-33.44, googleMap.cameraPosition.target.latitude, 1e-9)

        // The marker views' parent is the map's view, where a down followed by a move of 50 px in
        // each direction counts as a drag.
        val mapView = markerViews(map)[0].parent as View
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60f, 60f, 0))
        fix(-33.50, -70.70)
        // After the drag the camera stays at the first fix, even though a newer one arrived.
        assertEquals(-33.44, googleMap.cameraPosition.target.latitude, 1e-9)

        // The button turns tracking on again and goes to the last fix
        map.findViewById<View>(R.id.location_button).performClick()
        assertEquals(-33.50, googleMap.cameraPosition.target.latitude, 1e-9)

        // Taking the activity through pause, stop and destroy must remove every location listener
        // it registered.
        controller.pause().stop().destroy()
        assertTrue(shadowOf(locationManager).locationUpdateListeners.isEmpty())
    }
}
