package helpline.ap.com.dail108bvgap_helpline.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import helpline.ap.com.dail108bvgap_helpline.transaction.RegestrationTransactions;
import helpline.ap.com.dail108bvgap_helpline.transactionimpl.RegestrationTransactionImpl;
import helpline.ap.com.dail108bvgap_helpline.utills.CommonFunctionalities;

/**
 * The launcher. It loads the default constants, then sends a new device to the licence screen, a
 * registered device whose OTP is not acknowledged to the OTP screen, and any other to the dashboard.
 * The device is known by its IMEI, so a phone that has not yet allowed reading the phone state is
 * asked first.
 */
public class SplashScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonFunctionalities.getDeafaultConstants();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            nextScreen();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, DashBoardActivity.REQUEST_ID_MULTIPLE_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            nextScreen();
        } else {
            finish();
        }
    }

    private void nextScreen() {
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
