/*
 * Serves each page from the fragment array and its title from the title array, both by position.
 * The page count comes from the fragments alone, and the same fragment instances are reused.
 */
package helpline.ap.com.dail108bvgap_helpline.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of a ViewPager, one tab fragment each, in the order given.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {
    Fragment[] tabs;
    String[] titles;

    public TabsPagerAdapter(FragmentManager fragmentManager, Fragment[] tabs, String[] titles) {
        super(fragmentManager);
        this.tabs = tabs;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return tabs[position];
    }

    @Override
    public int getCount() {
        return tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A titles array shorter than tabs makes this index out of bounds for the extra positions.
        return titles[position];
    }
}
