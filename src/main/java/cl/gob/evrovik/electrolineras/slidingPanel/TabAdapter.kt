/*
 * Pager adapter over a list of fragments, each with a tab title and icon stored at the same index
 * in parallel lists. addFragment appends to all three lists, which keeps positions aligned.
 * setPageTitle only replaces an existing title and does not notify the pager. The two tab-view
 * methods inflate a new view on every call, and the caller puts that view on a TabLayout tab.
 */
package cl.gob.evrovik.electrolineras.slidingPanel

import android.content.Context
import android.graphics.PorterDuff
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cl.gob.evrovik.electrolineras.R

class TabAdapter(fm: FragmentManager, private val context: Context) : FragmentStatePagerAdapter(fm) {
    private val mFragmentList = ArrayList<Fragment>()
    private val mFragmentTitleList = ArrayList<String?>()
    private val mFragmentIconList = ArrayList<Int>()

    override fun getItem(position: Int): Fragment {
        // Returns the stored instance instead of creating one, so a page is always backed by the
        // same fragment object.
        return mFragmentList[position]
    }

    fun addFragment(fragment: Fragment, title: String?, tabIcon: Int) {
        mFragmentList.add(fragment)
        mFragmentTitleList.add(title)
        mFragmentIconList.add(tabIcon)

    }

    fun setPageTitle(position: Int, title: String?){
        // The position must already have been added; otherwise the list throws
        // IndexOutOfBoundsException.
        mFragmentTitleList[position] = title
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mFragmentTitleList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    fun getTabView(position: Int): View {
        var tab = LayoutInflater.from(context).inflate(R.layout.tab_custom, null)
        var tv = tab.findViewById<TextView>(R.id.tabTextView)
        // A null title, as on tab 0, shows as empty text.
        tv.text = mFragmentTitleList[position]
        var imageView = tab.findViewById<ImageView>(R.id.tabImageView)
        imageView.setImageResource(mFragmentIconList[position])
        return tab
    }

    fun getSelectedTabView(position: Int): View {
        var tab = LayoutInflater.from(context).inflate(R.layout.tab_custom, null)
        var tv = tab.findViewById<TextView>(R.id.tabTextView)
        tv.text = mFragmentTitleList[position]
        tv.setTextColor(ContextCompat.getColor(context, R.color.selected_color))
        var imageView = tab.findViewById<ImageView>(R.id.tabImageView)
        imageView.setImageResource(mFragmentIconList[position])
        // SRC_ATOP paints the selected color over the icon's opaque pixels, so the icon matches
        // the text color.
        imageView.setColorFilter(ContextCompat.getColor(context, R.color.selected_color), PorterDuff.Mode.SRC_ATOP)
        return tab
    }
}
