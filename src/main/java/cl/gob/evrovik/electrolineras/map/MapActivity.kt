/*
 * Shows charging stations as markers on a Google map, draws each marker from its chargers and the
 * user's car, and follows the device location. When the map is ready, onMapReady styles it, sets
 * up the camera, map and marker listeners, loads the user's car and then the stations, and asks
 * for location permission. Fixes from the callback in startLocationUpdates go into
 * locationSubject. onStart subscribes to that subject and onStop disposes the subscription, while
 * the updates themselves stop only in onDestroy. Marker icons are rebuilt by getBitmap whenever
 * the selection or the car changes, and stationsDict links each marker id to its station.
 */
package cl.gob.evrovik.electrolineras.map

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.content.res.Resources
import android.graphics.Bitmap
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cl.gob.evrovik.electrolineras.ElectrolinerasApplication
import cl.gob.evrovik.electrolineras.R
import cl.gob.evrovik.electrolineras.core.Car
import cl.gob.evrovik.electrolineras.core.Station
import cl.gob.evrovik.electrolineras.database.DatabaseProxy
import cl.gob.evrovik.electrolineras.navigation.NavigationActivity
import cl.gob.evrovik.electrolineras.slidingPanel.SlidingPanel
import cl.gob.evrovik.electrolineras.user.CarChangerActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.OnCompleteListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class MapActivity : NavigationActivity(), OnMapReadyCallback {

  companion object {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * recognize the reply for the location permission.
     */
    const val PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1557
  }

  private var map: GoogleMap? = null
  private var selectedMarker: Marker? = null
  private var mLocationPermissionGranted: Boolean = false
  /**
   * Starts at fixed coordinates so the first camera move in onMapReady and the location button
   * have a target before any fix arrives. It is later replaced by getDeviceLocation and by each
   * value from locationSubject.
   */
  private var mLastKnownLocation: Location = ComparableLocation(-33.458049, -70.664218)
  private var fusedLocationProviderClient: FusedLocationProviderClient? = null
  private val stationsDict = HashMap<String, Station>()
  private val markers: MutableList<Marker> = ArrayList()
  private var dataCar: Car? = null
  /**
   * Holds the newest fix from the location callback. Being a BehaviorSubject, it hands that latest
   * fix to each new subscriber, so the resubscribe in onStart applies it at once.
   */
  private val locationSubject: BehaviorSubject<Location> = BehaviorSubject.create()
  private var disposable: Disposable? = null
  private var locationCallback: LocationCallback? = null
  private var mLocationRequest: LocationRequest? = null
  /**
   * Intervals in milliseconds, as LocationRequest takes them: fixes are asked for about every 10 s
   * but accepted as often as every 2 s.
   */
  private val UPDATE_INTERVAL: Long = 10000
  private val FASTEST_INTERVAL: Long = 2000
  /**
   * True while the camera should follow new fixes. The location button sets it and any gesture
   * camera move clears it.
   */
  private var tracking = false
  private lateinit var slidingPanel: SlidingPanel
  private lateinit var carCardView: View
  private lateinit var carImage: ImageView
  private lateinit var carBrand: TextView
  private lateinit var carModel: TextView
  private lateinit var noModelWarning: TextView
  private lateinit var locationButton: FloatingActionButton

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
    mapFragment.getMapAsync(this)
    fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
    slidingPanel = SlidingPanel(this)
    noModelWarning = findViewById(R.id.model_warning)
    locationButton = findViewById(R.id.location_button)
    carCardView = findViewById(R.id.car_card_view)
    carModel = findViewById(R.id.car_model)
    carBrand = findViewById(R.id.car_brand)
    carImage = findViewById(R.id.car_image)
    carCardView.setOnClickListener { startActivity(Intent(this, CarChangerActivity::class.java)) }
    // Centres on the last fix at zoom 15 and turns following on. This camera move comes from the
    // API, not a gesture, so the listener in onMapReady leaves tracking set.
    locationButton.setOnClickListener {
      map?.animateCamera(
          CameraUpdateFactory.newLatLngZoom(
              LatLng(
                  mLastKnownLocation.latitude, mLastKnownLocation.longitude), 15f))
      tracking = true
      locationButton.setColorFilter(ContextCompat.getColor(this, R.color.cool_blue))
    }
    if (ElectrolinerasApplication.isFirstMapTime) {
      showWelcomeDialog()
    }
  }

  @SuppressLint("MissingPermission")
  private fun startLocationUpdates() {
    val locationRequest = LocationRequest()
    locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    locationRequest.interval = UPDATE_INTERVAL
    locationRequest.fastestInterval = FASTEST_INTERVAL
    val builder = LocationSettingsRequest.Builder()
    builder.addLocationRequest(locationRequest)
    val locationSettingsRequest = builder.build()
    val settingsClient = LocationServices.getSettingsClient(this)
    settingsClient.checkLocationSettings(locationSettingsRequest)
    // Each result's lastLocation goes to locationSubject. The callback is kept in locationCallback
    // so onDestroy can unregister it. Looper.myLooper() delivers results on the calling thread,
    // which is the main thread when this is called from onMapReady or the permission reply.
    fusedLocationProviderClient?.requestLocationUpdates(locationRequest,
        object : LocationCallback() {
          override fun onLocationResult(locationResult: LocationResult?) {
            locationResult?.run { locationSubject.onNext(locationResult.lastLocation) }
          }
        }.also { locationCallback = it }, Looper.myLooper())
  }

  private fun showWelcomeDialog() {
    val dialogBuilder = AlertDialog.Builder(this)
    val dialog = dialogBuilder.create()
    val inflater = layoutInflater
    val dialogView = inflater.inflate(R.layout.dialog_welcome, null)
    val doneButton = dialogView.findViewById<Button>(R.id.ok)
    // The dialog is created before its view is set so this listener can capture and dismiss it.
    doneButton.setOnClickListener {
      dialog.dismiss()
    }
    dialog.setView(dialogView)
    dialog.show()
  }

  override fun onMapReady(googleMap: GoogleMap) {

    // A missing or unparsable style is only logged, and the rest of the map setup still runs.
    try {
      val success =
          googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style))

      if (!success) {
        Log.e("MapActivity", "Style parsing failed.")
      }
    } catch (e: Resources.NotFoundException) {
      Log.e("MapActivity", "Can't find style. Error: ", e)
    }

    map = googleMap
    // The built-in my-location button is hidden because locationButton takes its place and also
    // turns tracking on.
    map!!.uiSettings.isMyLocationButtonEnabled = false
    val myLocation = LatLng(mLastKnownLocation.latitude, mLastKnownLocation.longitude)
    map!!.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 13f))

    // Only user gestures stop following. Camera moves made by tracking or by marker taps leave
    // tracking unchanged.
    map!!.setOnCameraMoveStartedListener { reason ->
      if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
        tracking = false
        locationButton.setColorFilter(
            ContextCompat.getColor(this, R.color.greyish_brown))
      }
    }

    map!!.setOnMapClickListener {
      slidingPanel.hidePanel()
      // Markers are matched to stations by marker id, the key in stationsDict.
      stationsDict[selectedMarker?.id]?.apply {
        selectedMarker?.setIcon(BitmapDescriptorFactory.fromBitmap(getBitmap(this, false)))
      }
    }

    map!!.setOnMarkerClickListener {

      // Unselects the previous marker first, so at most one marker shows the check.
      stationsDict[selectedMarker?.id]?.apply {
        selectedMarker?.setIcon(BitmapDescriptorFactory.fromBitmap(getBitmap(this, false)))
      }

      // Only markers found in stationsDict become selected and open the panel. The second argument
      // passes whether a car is known.
      stationsDict[it.id]?.run {
        it.setIcon(BitmapDescriptorFactory.fromBitmap(getBitmap(this, true)))
        slidingPanel.showPanel(this, dataCar != null)
        selectedMarker = it
      }
      // Every tapped marker is centred at zoom 15. Returning true consumes the click, so the map's
      // default marker behaviour, such as the info window, does not run.
      map?.animateCamera(CameraUpdateFactory.newLatLngZoom(it.position, 15f))
      return@setOnMarkerClickListener true
    }
    Log.d("MapActivity", "onMapReady")

    // Stations load only after the car lookup ends, whichever way it ends, so getStations can
    // apply addTimeBoundToCar when a car exists. On error the warning shows and stations load
    // without the car.
    DatabaseProxy.getUserCar(this).subscribeOn(Schedulers.newThread()).observeOn(
        AndroidSchedulers.mainThread()).subscribeBy(
        onError = {
          noModelWarning.visibility = VISIBLE
          getStations()
        },
        onSuccess = {
          dataCar = it
          noModelWarning.visibility = GONE
          getStations()
        })
    // Permission is checked before getDeviceLocation because that method does nothing until
    // mLocationPermissionGranted is true.
    getLocationPermission()
    getDeviceLocation()
  }

  override fun onStart() {
    Log.d("MapActivity", "onStart")
    super.onStart()
    // Runs on every start, so a car changed in CarChangerActivity refreshes the card and marker
    // icons on return. Before the map is ready, markers is empty and updateStations changes
    // nothing.
    DatabaseProxy.getUserCar(this).subscribeOn(Schedulers.newThread()).observeOn(
        AndroidSchedulers.mainThread()).subscribeBy(
        onError = {
          noModelWarning.visibility = VISIBLE
          carCardView.visibility = GONE
          dataCar = null
          updateStations()
        },
        onSuccess = {
          dataCar = it
          noModelWarning.visibility = GONE
          carCardView.visibility = VISIBLE
          carBrand.text = it.brand
          carModel.text = it.model
          Glide.with(this)
              .load(it.modelImageUrl)
              .apply(RequestOptions
                  .bitmapTransform(CircleCrop()))
              .into(carImage)
          updateStations()
        })
    // Each fix updates mLastKnownLocation. While tracking, the camera follows it at the current
    // zoom, or at 15 if there is no camera position.
    disposable = locationSubject.subscribe {
      mLastKnownLocation = it
      if (tracking && map != null) {
        val myLocation = LatLng(it.latitude, it.longitude)
        map!!.animateCamera(CameraUpdateFactory.newLatLngZoom(myLocation,
            map!!.cameraPosition?.zoom ?: 15f))
      }
    }
  }

  override fun onStop() {
    super.onStop()
    // Ends the location subscription made in onStart, so fixes stop moving the camera while
    // stopped. The next onStart subscribes again.
    disposable?.run {
      dispose()
    }
  }

  /** The location updates run while stopped, for the subject to replay, and end with the activity. */
  override fun onDestroy() {
    // Unregisters only when startLocationUpdates ran and stored a callback.
    locationCallback?.let { fusedLocationProviderClient?.removeLocationUpdates(it) }
    super.onDestroy()
  }

  private fun updateStations() {
    Log.d("MapActivity", "updateStations")
    // Applies addTimeBoundToCar to each station when dataCar is set and redraws its icon, keeping
    // the check on selectedMarker. Markers without a station in stationsDict are skipped.
    for(marker in markers) {
      stationsDict[marker.id]?.apply {
        dataCar?.run { addTimeBoundToCar(this) }
        if(selectedMarker == marker) {
          marker.setIcon(BitmapDescriptorFactory.fromBitmap(getBitmap(this, true)))
        } else {
          marker.setIcon(BitmapDescriptorFactory.fromBitmap(getBitmap(this, false)))
        }
      }
    }
  }

  private fun getStations() {
    // The map step comes after observeOn, so addTimeBoundToCar runs on the main thread before
    // markers are added. With no car, the list passes through unchanged.
    DatabaseProxy.getAllStations(this).subscribeOn(Schedulers.newThread()).observeOn(
        AndroidSchedulers.mainThread()).map {
      dataCar?.run {
        for (station in it) {
          station.addTimeBoundToCar(this)
        }
      }
      it
    }.subscribe {
      for (station in it) {
        // While map is null, no marker is added and the station is not recorded. Otherwise the
        // marker and its id-to-station link are both stored.
        map?.addMarker(
            MarkerOptions().position(
                LatLng(station.latitude, station.longitude)).title(
                station.name).icon(BitmapDescriptorFactory.fromBitmap(getBitmap(station, false))))
            ?.let { marker -> markers.add(marker); stationsDict[marker.id] = station }
      }
    }
  }

  private fun getBitmap(station: Station, selected: Boolean): Bitmap {
    val stationIcon = StationIcon(this)
    // The station is off when none of its chargers is available
    var isOff = true
    // Example: chargers with available false then true give true and true = true, then true and
    // false = false, so the station is on. With no chargers the loop never runs and the station
    // counts as off.
    for (charger in station.chargers) {
      isOff = isOff and !charger.available
    }
    // Being off takes precedence over connection type. A station lacking DC gets setAC, one with
    // DC but lacking AC gets setDC, and one with both gets neither call.
    if (isOff) {
      stationIcon.setOff()
    } else if (!station.dcConnection) {
      stationIcon.setAC()
    } else if (!station.acConnection) {
      stationIcon.setDC()
    }
    // Without a minimum charging time the time label is hidden; otherwise getFormattedTime fills
    // it.
    if (station.minChargingTime == null) {
      stationIcon.hideTime()
    } else stationIcon.setTimeInHours(station.getFormattedTime())
    if (selected) stationIcon.setCheck()
    // The icon view is rendered to a bitmap, and a new StationIcon is built on every call.
    return stationIcon.loadBitmapFromView()
  }

  private fun getLocationPermission() {
    // When permission is already granted, updates start at once. Otherwise the reply arrives in
    // onRequestPermissionsResult, which runs the same two steps.
    if (ContextCompat.checkSelfPermission(applicationContext, ACCESS_FINE_LOCATION) == PERMISSION_GRANTED) {
      mLocationPermissionGranted = true
      startLocationUpdates()
      updateLocationUI()
    } else {
      ActivityCompat.requestPermissions(this,
          arrayOf(ACCESS_FINE_LOCATION), PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION)
    }
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
      grantResults: IntArray) {
    // The flag is reset first, so a denied or cancelled reply leaves location disabled.
    mLocationPermissionGranted = false
    when (requestCode) {
      PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION -> {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          mLocationPermissionGranted = true
          startLocationUpdates()
          updateLocationUI()
        }
      }
    }
  }

  private fun updateLocationUI() {
    // Returns early while the map does not exist. onMapReady sets map before calling
    // getLocationPermission, so the layer is applied then.
    if (map == null) {
      return
    }
    try {
      // Enabling the my-location layer throws SecurityException without the permission; that
      // exception is caught and logged.
      map!!.isMyLocationEnabled = mLocationPermissionGranted
    } catch (e: SecurityException) {
      Log.e("Exception: %s", e.message ?: e.toString())
    }
  }

  private fun getDeviceLocation() {
    try {
      // The cached last location can be null. In that case the listener returns early and the
      // current position is kept.
      if (mLocationPermissionGranted) {
        fusedLocationProviderClient?.lastLocation?.addOnCompleteListener(this,
            OnCompleteListener<Location> { task ->
              if (task.isSuccessful) {
                val lastKnownLocation = task.result ?: return@OnCompleteListener
                if (map != null) {
                  // Jumps to the fix at zoom 15 without animation, then stores it for the location
                  // button.
                  map!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lastKnownLocation.latitude, lastKnownLocation.longitude), 15f))
                }
                mLastKnownLocation = lastKnownLocation
              }
            })
      }
    } catch (e: SecurityException) {
      Log.e("Exception: %s", e.message ?: e.toString())
    }
  }
}
