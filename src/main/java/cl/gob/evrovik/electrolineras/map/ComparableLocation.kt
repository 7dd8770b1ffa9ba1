package cl.gob.evrovik.electrolineras.map

import android.location.Location

/**
 * A Location built from its coordinates alone, with no provider.
 */
class ComparableLocation(latitude: Double, longitude: Double) : Location("") {
    init {
        this.latitude = latitude
        this.longitude = longitude
    }
}
