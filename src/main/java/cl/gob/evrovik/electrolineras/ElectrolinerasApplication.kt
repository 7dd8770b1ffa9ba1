/*
 * Keeps app-wide SharedPreferences in a companion object, set in onCreate, and exposes one-shot
 * first-run flags read from it.
 */
package cl.gob.evrovik.electrolineras

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager

class ElectrolinerasApplication : Application() {

    companion object {

        /**
         * Each read writes false back, so this is true only on the very first read; isFirstMapTime
         * below works the same way with its own key.
         */
        val isFirstTime: Boolean
            get() {
                val answer = sharedPreferences.getBoolean("FirstTime", true)
                sharedPreferences.edit().putBoolean("FirstTime", false).apply()
                return answer
            }

        val isFirstMapTime: Boolean
            get() {
                val answer = sharedPreferences.getBoolean("FirstMapTime", true)
                sharedPreferences.edit().putBoolean("FirstMapTime", false).apply()
                return answer
            }


        /**
         * Accessing it before onCreate has run throws UninitializedPropertyAccessException.
         */
        lateinit var sharedPreferences: SharedPreferences

    }


    override fun onCreate() {
        super.onCreate()
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
    }
}
