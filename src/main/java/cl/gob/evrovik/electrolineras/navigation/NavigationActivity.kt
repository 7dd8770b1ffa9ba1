/*
 * Base activity that puts a navigation drawer around the map screen. onCreate inflates the drawer
 * layout, always fills its stub with the map layout, wires the drawer toggle, the menu items and
 * the header button, and caches the header views in nullable fields. onStart then loads the user's
 * car through DatabaseProxy and switches the header between a car state and a no-car state using
 * those cached views. The menu and the header button both launch screens through openActivity,
 * which also closes the drawer, and the back key closes an open drawer before leaving.
 */
package cl.gob.evrovik.electrolineras.navigation

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.content.ContextCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cl.gob.evrovik.electrolineras.R
import cl.gob.evrovik.electrolineras.database.DatabaseProxy
import cl.gob.evrovik.electrolineras.user.CarChangerActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions.bitmapTransform

import io.reactivex.rxkotlin.subscribeBy

abstract class NavigationActivity : AppCompatActivity() {

    private var drawerLayout: DrawerLayout? = null
    /**
     * Kept as a field so the lifecycle and options callbacks below can forward to the same toggle
     * that listens to the drawer.
     */
    private var drawerToggle: ActionBarDrawerToggle? = null

    /**
     * These header views stay null until onCreate runs, and onStart reads them through safe calls,
     * so any view that is missing is skipped.
     */
    private var imageView: ImageView? = null
    private var backgroundView: ImageView? = null
    private var brandTextView: TextView? = null
    private var modelTextView: TextView? = null
    private var noCarImage: ImageView? = null
    private var buttonImage: ImageView? = null
    private var buttonTextView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.activity_navigation)

        val layoutStub = findViewById<ViewStub>(R.id.layout_stub)
        // The stub's resource must be set before inflate(), and a ViewStub can be inflated only
        // once.
        layoutStub.layoutResource = R.layout.activity_map
        layoutStub.inflate()

        drawerLayout = findViewById(R.id.drawer_layout)
        // This anonymous subclass overrides nothing and passes no toolbar, so the toggle drives
        // the support action bar's home indicator.
        drawerToggle = object : ActionBarDrawerToggle(this,
                drawerLayout,
                R.string.drawer_open,
                R.string.drawer_close) {
        }

        val navigationView = this.findViewById<NavigationView>(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(object : NavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                // Each tapped item is marked checked and the selection is accepted, but only the
                // terms item opens a screen.
                item.isChecked = true
                when(item.itemId) {
                    R.id.navigation_item_terms -> openActivity(TermsAndConditions::class.java)
                }
                return true
            }
        })

        // Registering the toggle as a drawer listener lets its indicator follow the drawer as it
        // slides.
        drawerLayout?.addDrawerListener(drawerToggle as ActionBarDrawerToggle)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        val headerLayout = navigationView.getHeaderView(0)
        brandTextView = headerLayout.findViewById(R.id.brand)
        buttonTextView = headerLayout.findViewById(R.id.button_text)
        modelTextView = headerLayout.findViewById(R.id.model)
        imageView = headerLayout.findViewById(R.id.image_car)
        backgroundView = headerLayout.findViewById(R.id.image_car_background)
        noCarImage = headerLayout.findViewById(R.id.image_no_car)
        buttonImage = headerLayout.findViewById(R.id.button_image)
        val button = headerLayout.findViewById<LinearLayout>(R.id.button)

        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                openActivity(CarChangerActivity::class.java)
            }
        })

        // This icon opens the drawer directly, separately from the action bar home button that the
        // toggle handles.
        val menuIcon = findViewById<ImageView>(R.id.menu_icon)
        menuIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                drawerLayout?.openDrawer(Gravity.START)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so the header is refreshed on return from CarChangerActivity.
        // Any error is shown as the no-car state, and each branch sets the visibility of every
        // view it toggles so the other state does not linger.
        DatabaseProxy.getUserCar(this).subscribeBy(
                onError =  {
                    brandTextView?.visibility = View.INVISIBLE
                    modelTextView?.text = "No tienes un automóvil asociado."
                    imageView?.visibility = View.GONE
                    backgroundView?.visibility = View.GONE
                    noCarImage?.visibility = View.VISIBLE
                    buttonTextView?.text = getString(R.string.select_car)
                    buttonImage?.setImageDrawable(ContextCompat.getDrawable(this,
                            R.drawable.ic_arrow_forward_black_24dp))
                },
                onSuccess = {
                    buttonImage?.setImageDrawable(ContextCompat.getDrawable(this,
                            R.drawable.ic_loop_black_24dp))
                    noCarImage?.visibility = View.GONE
                    brandTextView?.visibility = View.VISIBLE
                    imageView?.visibility = View.VISIBLE
                    backgroundView?.visibility = View.VISIBLE
                    brandTextView?.text = it.brand
                    modelTextView?.text = it.model
                    buttonTextView?.text = getString(R.string.change_car)
                    imageView?.let { imageView ->
                        Glide.with(this)
                                .load(it.modelImageUrl)
                                .apply(bitmapTransform(CircleCrop()))
                                .into(imageView)
                    }
                    backgroundView?.let { imageView ->
                        Glide.with(this)
                                .load(it.modelImageUrl)
                                .into(imageView)
                    }
                })
    }

    /**
     * The new screen is started first and the drawer is closed after, so the drawer is shut when
     * the user comes back.
     */
    private fun openActivity(activityClass: Class<*>) {
        val intent = Intent(this, activityClass)
        startActivity(intent)
        drawerLayout?.closeDrawer(Gravity.START)
    }

    /**
     * Returns true only when it closed a drawer that was open, and false when the drawer was
     * already closed or the layout is null.
     */
    private fun closeNavDrawer(): Boolean {
        return drawerLayout?.let {
            if(it.isDrawerOpen(Gravity.START)) {
                it.closeDrawer(Gravity.START)
                true
            } else {
                false
            }
        } ?: false
    }

    override fun onBackPressed() {
        // The first back press closes an open drawer, and only a back press with the drawer closed
        // falls through to the default behaviour.
        if(!closeNavDrawer()) {
            super.onBackPressed()
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Syncing after onCreate lets the indicator match the drawer state that was restored from
        // savedInstanceState.
        drawerToggle?.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle?.onConfigurationChanged(newConfig)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toggle consumes home button taps to open or close the drawer, and all other items go
        // to the default handling.
        return if(drawerToggle?.onOptionsItemSelected(item) == true) {
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

}
