// Stand-in for the view-pager bottom-sheet library (not served; see README).
package biz.laenger.android.vpbs;

import android.support.v4.view.ViewPager;

public final class BottomSheetUtils {

    /** Lays the sheet out again on each page change, so that it finds the shown page's scrolling child. */
    public static void setupViewPager(final ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                viewPager.post(viewPager::requestLayout);
            }
        });
    }
}
