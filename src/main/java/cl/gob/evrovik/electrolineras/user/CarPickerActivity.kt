/*
 * Sets up the shared model-picker screen for choosing a first car: skip view hidden, white text
 * and spinner, its own layout and a continue button.
 */
package cl.gob.evrovik.electrolineras.user

import cl.gob.evrovik.electrolineras.R

class CarPickerActivity : ModelPickerActivityBase() {
    override fun hideSkipView(): Boolean {
        return true
    }

    override fun getTextColorResourceId(): Int {
        return R.color.white
    }

    override fun getResourceId(): Int {
        return R.layout.activity_model_picker
    }

    override fun getSaveButtonResourceId(): Int {
        return R.string.string_continue
    }

    override fun getSpinnerTextResourceId(): Int {
        return R.layout.spinner_text
    }

    override fun getSpinnerColorResourceId(): Int {
        return R.color.white
    }
}
