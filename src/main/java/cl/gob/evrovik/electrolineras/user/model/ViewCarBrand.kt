/*
 * Holds a car brand's name and url, plus a view visibility value.
 */
package cl.gob.evrovik.electrolineras.user.model

import android.view.View

/**
 * By default, the strings are empty and visibility is View.GONE, so the view starts hidden.
 */
data class ViewCarBrand(
    var name :String="",
    var url :String="",
    var visibility :Int=View.GONE)
