/*
 * Inflates activity_success_screen and makes btn_success_continue start DashBoardActivity and then
 * finish this screen, so Back from the dashboard does not return here.
 */
package helpline.ap.com.dail108bvgap_helpline.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import helpline.ap.com.dail108bvgap_helpline.R;

/**
 * Shown once the OTP is verified: says the number is confirmed, and Continue opens the dashboard.
 */
public class SuccessScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_screen);
        Button btn_continue = (Button) findViewById(R.id.btn_success_continue);
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent only names the target class; startActivity is called on this
                // activity.
                Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
