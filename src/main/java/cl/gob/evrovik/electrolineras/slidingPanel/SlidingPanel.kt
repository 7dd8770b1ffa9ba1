/*
 * Drives a bottom sheet that shows one charging station, using header views and a three-page tab
 * pager looked up in the given activity. The constructor wires the pager, tabs and sheet behavior
 * and leaves the sheet hidden. showPanel fills the header, tab titles and fragments from a Station
 * and collapses the sheet, and hidePanel hides it again. Tab highlighting works by rebuilding
 * every tab's custom view from TabAdapter, so it has to rerun whenever titles change.
 */
package cl.gob.evrovik.electrolineras.slidingPanel

import android.os.Handler
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import biz.laenger.android.vpbs.BottomSheetUtils
import biz.laenger.android.vpbs.ViewPagerBottomSheetBehavior

import cl.gob.evrovik.electrolineras.R
import cl.gob.evrovik.electrolineras.core.Station

import io.reactivex.disposables.Disposable

/**
 * All views are looked up while the object is built, so the activity's content view must already
 * be set before this is created.
 */
class SlidingPanel(private val parentActivity: AppCompatActivity) {

    private var header = parentActivity.findViewById<RelativeLayout>(R.id.fake_header)
    private var headerTitle = parentActivity.findViewById<TextView>(R.id.header_title)
    private var address = parentActivity.findViewById<TextView>(R.id.address)
    private var time = parentActivity.findViewById<TextView>(R.id.time)
    private var battery = parentActivity.findViewById<ImageView>(R.id.battery)
    private var inServiceText = parentActivity.findViewById<TextView>(R.id.in_service_text)
    private var inServiceImage = parentActivity.findViewById<ImageView>(R.id.in_service_image)
    private var timeBackground = parentActivity.findViewById<LinearLayout>(R.id.header_image)

    private var viewPager = parentActivity.findViewById<ViewPager>(R.id.view_pager)
    private var tabLayout = parentActivity.findViewById<TabLayout>(R.id.sliding_tabs)
    private var bottomSheet = parentActivity.findViewById<LinearLayout>(R.id.bottom_sheet)

    /**
     * The fragments are kept so showPanel can hand station data to them directly. Their adapter
     * order fixes the page positions 0, 1 and 2 that showPanel uses for titles.
     */
    private val adapter = TabAdapter(parentActivity.supportFragmentManager, parentActivity)
    private val infoFragment = InfoFragment()
    private val connectorFragment = ConnectorFragment()
    private val observationsFragment = ObservationsFragment()

    private var disposable: Disposable? = null

    private var bottomSheetBehavior: ViewPagerBottomSheetBehavior<View>? = null
    private var selectedPosition = 0

    init {


        // Setup adapter for viewpager
        adapter.addFragment(infoFragment, null, R.drawable.ic_info_outline_black_24dp)
        // Position 0 has a null title and shows only its icon. Positions 1 and 2 start blank and
        // later show the charger and observation counts.
        adapter.addFragment(connectorFragment, "", R.drawable.ic_icon_conector)
        adapter.addFragment(observationsFragment, "", R.drawable.ic_comment_black_24dp)
        viewPager.adapter = adapter
        tabLayout.setupWithViewPager(viewPager)



        // Initialize bottom sheet
        bottomSheetBehavior = ViewPagerBottomSheetBehavior.from(bottomSheet)
        BottomSheetUtils.setupViewPager(viewPager)
        // The sheet starts hidden until showPanel is called.
        hidePanel()

        // Only the two resting states are toggled. A tap while the sheet is hidden, dragging or
        // settling does nothing.
        header.setOnClickListener {
            if(bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED){
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            } else if(bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED){
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }

        viewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Any page change, whether by swipe, tab tap or setCurrentItem, moves the highlight
            // and expands the sheet.
            override fun onPageSelected(position: Int) {
                highLightCurrentTab(position)
                selectedPosition = position
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        })

    }

    /**
     * Puts the plain view from TabAdapter on every tab, then replaces the view at position with
     * the highlighted one. This leaves one tab looking selected and makes every tab show the
     * current titles.
     */
    private fun highLightCurrentTab(position: Int){
        val count = this.tabLayout.tabCount
        if(count >= 0){
            for(i in 0..count){
                val tab = this.tabLayout.getTabAt(i)
                if(tab != null){
                    tab.customView = null
                    tab.customView = this.adapter.getTabView(i)
                }
            }
        }
        val tab = this.tabLayout.getTabAt(position)
        if(tab != null){
            tab.customView = null
            tab.customView = this.adapter.getSelectedTabView(position)
        }
    }

    fun hidePanel(){
        // Hiding has to be allowed before the hidden state is requested. showPanel switches it off
        // again.
        bottomSheetBehavior?.setHideable(true)
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        disposable?.dispose()
        disposable = null
    }

    fun showPanel(station: Station, showTime: Boolean){

        // Returning to page 0 can fire onPageSelected, which expands the sheet. The collapse
        // further down runs after it, so a newly shown station opens collapsed.
        this.viewPager.setCurrentItem(0)
        this.headerTitle.text = station.name

        if(showTime){
            this.timeBackground.visibility = View.VISIBLE
        } else {
            this.timeBackground.visibility = View.GONE
        }
        var hasChargersAvailables = false
        // One available charger is enough to mark the station in service; for example, false,
        // true, false gives true. A station with no chargers stays false and shows out of service.
        for (charger in station.chargers){
            hasChargersAvailables = hasChargersAvailables or charger.available
        }


        if(hasChargersAvailables){
            inServiceText.text = parentActivity.getString(R.string.in_service)
            inServiceText.setTextColor(ContextCompat.getColor(parentActivity, R.color.green))
            inServiceImage.setColorFilter(ContextCompat.getColor(parentActivity, R.color.green))
        }else{
            inServiceText.text = parentActivity.getString(R.string.out_of_service)
            inServiceText.setTextColor(ContextCompat.getColor(parentActivity, R.color.unselected_color))
            inServiceImage.setColorFilter(ContextCompat.getColor(parentActivity, R.color.unselected_color))
        }
        if(station.minChargingTime == null){
            battery.setImageDrawable(ContextCompat.getDrawable(parentActivity, R.drawable.ic_icon_bateria_incompatible))
            timeBackground.backgroundTintList = ContextCompat.getColorStateList(parentActivity, R.color.pale_teal)
            time.text = parentActivity.getString(R.string.not_compatible)
        }else{
            battery.setImageDrawable(ContextCompat.getDrawable(parentActivity, R.drawable.ic_icon_bateria))
            timeBackground.backgroundTintList = ContextCompat.getColorStateList(parentActivity, R.color.greeny_blue)
            time.text = "${station.getFormattedTime()} min"
        }

        this.address.text = station.address


        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        disposable?.dispose()
        // For example, 4 observations make tab 2 read 4. The adapter does not refresh tabs itself,
        // so the highLightCurrentTab call below is what puts the new counts on screen.
        adapter.setPageTitle(2, station.observations.size.toString())

        infoFragment.setStation(station)
        observationsFragment.setStation(station)

        selectedPosition = 0
        adapter.setPageTitle(1, station.chargers.size.toString())
        connectorFragment.setStationChargers(station.chargers)

        highLightCurrentTab(selectedPosition)

        // Hiding stays allowed for 150 ms after the collapse is requested, then it is switched off
        // so the panel can no longer be swiped away.
        val handler = Handler()
        handler.postDelayed(Runnable {
            bottomSheetBehavior?.setHideable(false)
        }, 150)

    }



}
