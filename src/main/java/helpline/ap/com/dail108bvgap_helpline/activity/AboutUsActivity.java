/*
 * Inflates activity_about_us and makes btn_back_about call finish(). This closes the screen, so
 * whatever activity lies beneath it in the back stack shows again.
 */
package helpline.ap.com.dail108bvgap_helpline.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import helpline.ap.com.dail108bvgap_helpline.R;

/**
 * A short text about the 108 service; Back returns to the dashboard.
 */
public class AboutUsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        Button btn_back = (Button) findViewById(R.id.btn_back_about);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
