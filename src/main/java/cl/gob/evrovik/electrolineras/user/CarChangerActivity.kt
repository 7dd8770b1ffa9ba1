/*
 * Sets up the shared model-picker screen for changing a car. The skip view stays visible, and the
 * screen uses black text, its own layout, a save button and black spinner text with the selected
 * colour. The options menu adds no items. Instead it puts a white CAMBIAR AUTO label into the
 * action bar as a custom view and turns on the up arrow.
 */
package cl.gob.evrovik.electrolineras.user

import android.support.v4.content.ContextCompat
import android.view.Menu
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cl.gob.evrovik.electrolineras.R

class CarChangerActivity : ModelPickerActivityBase() {
    /**
     * Returning false keeps the skip view visible on this screen.
     */
    override fun hideSkipView(): Boolean {
        return false
    }

    override fun getTextColorResourceId(): Int {
        return R.color.soft_black
    }

    override fun getResourceId(): Int {
        return R.layout.activity_model_changer
    }

    override fun getSaveButtonResourceId(): Int {
        return R.string.save
    }

    override fun getSpinnerTextResourceId(): Int {
        return R.layout.spinner_text_black
    }

    override fun getSpinnerColorResourceId(): Int {
        return R.color.selected_color
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        var  cTextView = TextView(applicationContext);
        cTextView.layoutParams = RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        cTextView.text = "CAMBIAR AUTO"
        cTextView.setTextColor(ContextCompat.getColor(this, R.color.white))
        cTextView.textSize = 18f

        // The action bar is changed only when one exists; otherwise the label is built and then
        // left unused.
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowCustomEnabled(true)
            supportActionBar!!.setCustomView(cTextView)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        // Returning true tells Android to display the menu, even though no items were added.
        return true;
    }
}
