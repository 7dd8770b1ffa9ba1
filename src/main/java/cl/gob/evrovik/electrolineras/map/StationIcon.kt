package cl.gob.evrovik.electrolineras.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cl.gob.evrovik.electrolineras.R

/**
 * Marker icon: the station's left and right halves, tinted separately, with the charging time, a
 * check when selected and an off look.
 */
class StationIcon : RelativeLayout {

    private var right: ImageView? = null
    private var left: ImageView? = null
    private var off: ImageView? = null
    private var check: ImageView? = null
    private var time: TextView? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize()
    }

    private fun initialize() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.ic_station, this, true)
        left = findViewById(R.id.left)
        right = findViewById(R.id.right)
        off = findViewById(R.id.off)
        check = findViewById(R.id.check)
        time = findViewById(R.id.time)
    }

    /**
     * Covers both halves with the off look.
     */
    fun setOff() {
        off?.visibility = View.VISIBLE
    }

    /**
     * Gives the right half the left colour, so the whole icon shows station_left.
     */
    fun setAC() {
        right?.setColorFilter(ContextCompat.getColor(context, R.color.station_left))
    }

    /**
     * Gives the left half the right colour, so the whole icon shows station_right.
     */
    fun setDC() {
        left?.setColorFilter(ContextCompat.getColor(context, R.color.station_right))
    }

    fun hideTime() {
        time?.visibility = View.GONE
    }

    fun setTimeInHours(text: String) {
        time?.text = text
        time?.visibility = View.VISIBLE
    }

    fun setCheck() {
        check?.visibility = View.VISIBLE
    }

    /**
     * Measures and lays the icon out at its own size, then draws it into a new bitmap.
     */
    fun loadBitmapFromView(): Bitmap {
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        measure(spec, spec)
        layout(0, 0, measuredWidth, measuredHeight)
        val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        return bitmap
    }
}
