/*
 * Shows the licence agreement and routes the user from it. Agreeing opens the registration screen.
 * Disagreeing or pressing Back sends the user to the device home screen. Tapping the terms text
 * swaps the main panel for a scrollable terms view, and a back link swaps them back.
 */
package helpline.ap.com.dail108bvgap_helpline.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import helpline.ap.com.dail108bvgap_helpline.R;

public class LicenceAgrementActivity extends Activity {

	Button iagree;
	Button idisAgree;
	TextView _termsandconditions;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_licenceagrement);

		iagree = (Button) findViewById(R.id.btn_agree);
		idisAgree = (Button) findViewById(R.id.btn_idisagree);
		_termsandconditions=(TextView)findViewById(R.id.tv_termsandconditions);

		iagree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// If registration fails to start, the error is only logged and the user stays
					// on this screen.
					Intent intent = new Intent(getApplicationContext(),
							RegestrationActivity.class);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		idisAgree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Launching the HOME category puts the app in the background; this activity is not
				// finished and stays in its task.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		// Declared final so both click listeners can capture it; it is visible only while the
		// terms are open.
		final TextView _back_link = (TextView)findViewById(R.id.tv_back_link);
		
		_termsandconditions.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LinearLayout _linear3=(LinearLayout)findViewById(R.id.linearLayout3);
				// Hides the agreement panel and shows the terms and the back link; the back link's
				// listener undoes exactly these three changes.
				_linear3.setVisibility(View.GONE);
				ScrollView _scroll_terms=(ScrollView)findViewById(R.id.scroll_terms);
				
				_scroll_terms.setVisibility(View.VISIBLE);
				_back_link.setVisibility(View.VISIBLE);
				
			}
		});
		_back_link.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LinearLayout _linear3=(LinearLayout)findViewById(R.id.linearLayout3);
				_linear3.setVisibility(View.VISIBLE);
				ScrollView _scroll_terms=(ScrollView)findViewById(R.id.scroll_terms);
				_scroll_terms.setVisibility(View.GONE);
				_back_link.setVisibility(View.GONE);
				
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Back is handled without calling super, so the activity is not popped and the user lands
		// on the home screen, as with disagree.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

}
