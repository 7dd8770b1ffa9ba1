/*
 * Compound view that inflates the station icon layout into itself and tints its left and right
 * halves to mark the connector type.
 */
package cl.gob.evrovik.electrolineras.slidingPanel

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout

import cl.gob.evrovik.electrolineras.R

class StationIconNoTime : RelativeLayout {

    private var right: ImageView? = null
    private var left: ImageView? = null
    private var border: ImageView? = null
    private var off: ImageView? = null

    /**
     * Delegates to the two-argument constructor, so initialize runs on either path.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize()
    }

    private fun initialize() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.ic_station_no_time, this, true)
        left = findViewById(R.id.left)
        right = findViewById(R.id.right)
        border = findViewById(R.id.border)
        off = findViewById(R.id.off)
    }


    /**
     * Restores each half to its own color. setAC and setDC each change only one half, so call this
     * before them.
     */
    fun reset() {

        right?.setColorFilter(ContextCompat.getColor(context, R.color.station_right))
        left?.setColorFilter(ContextCompat.getColor(context, R.color.station_left))
    }

    fun setAC() {
        // After reset, this makes both halves use the station_left color.
        right?.setColorFilter(ContextCompat.getColor(context, R.color.station_left))
    }

    fun setDC() {
        // After reset, this makes both halves use the station_right color.
        left?.setColorFilter(ContextCompat.getColor(context, R.color.station_right))
    }


}
