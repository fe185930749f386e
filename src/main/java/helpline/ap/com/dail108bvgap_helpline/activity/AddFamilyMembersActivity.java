/*
 * Builds a two-page ViewPager through TabsPagerAdapter, with FamilyMembersAddTab first and
 * FamilyMembersViewTab second, titled from the add_contact and contacts strings. It then hands the
 * pager to the TabLayout.
 */
package helpline.ap.com.dail108bvgap_helpline.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import helpline.ap.com.dail108bvgap_helpline.R;
import helpline.ap.com.dail108bvgap_helpline.adapter.TabsPagerAdapter;
import helpline.ap.com.dail108bvgap_helpline.tabs.FamilyMembersAddTab;
import helpline.ap.com.dail108bvgap_helpline.tabs.FamilyMembersViewTab;

/**
 * Emergency contacts: a tab to add one and a tab that lists them.
 */
public class AddFamilyMembersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_family_members);
        ViewPager pager = (ViewPager) findViewById(R.id.family_pager);
        // The fragment and title arrays are paired by index, so they must stay the same length and
        // in the same order.
        pager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager(),
                new Fragment[]{new FamilyMembersAddTab(), new FamilyMembersViewTab()},
                new String[]{getString(R.string.add_contact), getString(R.string.contacts)}));
        TabLayout tabs = (TabLayout) findViewById(R.id.family_tabs);
        // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter has to
        // be set before this call.
        tabs.setupWithViewPager(pager);
    }
}
