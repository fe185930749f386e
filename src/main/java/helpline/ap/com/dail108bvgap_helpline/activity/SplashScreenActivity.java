package helpline.ap.com.dail108bvgap_helpline.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import helpline.ap.com.dail108bvgap_helpline.transaction.RegestrationTransactions;
import helpline.ap.com.dail108bvgap_helpline.transactionimpl.RegestrationTransactionImpl;
import helpline.ap.com.dail108bvgap_helpline.utills.CommonFunctionalities;

/**
 * The launcher. It loads the default constants, then sends a new device to the licence screen, a
 * registered device whose OTP is not acknowledged to the OTP screen, and any other to the dashboard.
 */
public class SplashScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonFunctionalities.getDeafaultConstants();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String IMEI_NUMBER = telephonyManager.getDeviceId();
        String SIM_SEARIAL_NUMBER = telephonyManager.getSimSerialNumber();
        RegestrationTransactions objRegestrationTransactions = new RegestrationTransactionImpl();
        Class<?> nextScreen = DashBoardActivity.class;
        if (objRegestrationTransactions.checkTheUserStatus(IMEI_NUMBER) == null) {
            nextScreen = LicenceAgrementActivity.class;
        } else if (!"1".equals(objRegestrationTransactions.getOtpNUmberAcknoeledge(IMEI_NUMBER, SIM_SEARIAL_NUMBER))) {
            nextScreen = OTPActivity.class;
        }
        startActivity(new Intent(this, nextScreen));
        finish();
    }
}
