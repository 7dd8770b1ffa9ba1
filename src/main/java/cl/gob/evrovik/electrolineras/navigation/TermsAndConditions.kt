/*
 * An activity that only inflates the terms-of-use layout; it holds no state and reads nothing from
 * its intent.
 */
package cl.gob.evrovik.electrolineras.navigation

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import cl.gob.evrovik.electrolineras.R

/**
 * Shows the app's terms of use.
 */
class TermsAndConditions : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_and_conditions)
    }
}
