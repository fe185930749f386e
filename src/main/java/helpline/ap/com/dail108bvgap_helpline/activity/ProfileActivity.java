/*
 * Puts ProfileUpdateTab at index 0 and AddressUpdateTab at index 1 of profile_pager through
 * TabsPagerAdapter. No TabLayout is attached, so the "Profile" and "Address" titles appear only if
 * the layout shows them; otherwise pages change by swiping or when code turns the pager.
 */
package helpline.ap.com.dail108bvgap_helpline.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import helpline.ap.com.dail108bvgap_helpline.R;
import helpline.ap.com.dail108bvgap_helpline.adapter.TabsPagerAdapter;
import helpline.ap.com.dail108bvgap_helpline.tabs.AddressUpdateTab;
import helpline.ap.com.dail108bvgap_helpline.tabs.ProfileUpdateTab;

/**
 * Profile update on page 0 of profile_pager and the address on page 1, where ProfileUpdateTab
 * turns after an update.
 */
public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ViewPager pager = (ViewPager) findViewById(R.id.profile_pager);
        // Keep the address tab at index 1, since that is the page the class comment says
        // ProfileUpdateTab turns to after an update.
        pager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager(),
                new Fragment[]{new ProfileUpdateTab(), new AddressUpdateTab()},
                new String[]{"Profile", "Address"}));
    }
}
