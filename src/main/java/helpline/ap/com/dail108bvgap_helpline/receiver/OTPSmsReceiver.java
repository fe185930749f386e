/*
 * For each part of an incoming SMS broadcast, looks for the OTP pattern. On a match it writes the
 * captured digits to the caller row for this device's IMEI and SIM serial through updateOTPNumber.
 * Errors are printed and dropped, so the broadcast never fails.
 */
package helpline.ap.com.dail108bvgap_helpline.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import helpline.ap.com.dail108bvgap_helpline.transaction.RegestrationTransactions;
import helpline.ap.com.dail108bvgap_helpline.transactionimpl.RegestrationTransactionImpl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes the OTP out of the service's SMS ("... OTP is 123456") and stores it as mcd_otpnumber for
 * this IMEI and SIM serial, where OTPActivity's delayed reads find it.
 */
public class OTPSmsReceiver extends BroadcastReceiver {

    /**
     * Matches "OTP", then any run of non-digits, then four to eight captured digits. For "Your OTP
     * is 123456." group 1 is "123456"; a longer digit run yields only its first eight digits.
     */
    static final Pattern OTP_PATTERN = Pattern.compile("OTP\\D*(\\d{4,8})");

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Parts are matched one at a time, so "OTP" and its digits must arrive in the same
            // part. Each matching part overwrites the stored value.
            for (SmsMessage objSmsMessage : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                Matcher matcher = OTP_PATTERN.matcher(objSmsMessage.getMessageBody());
                if (matcher.find()) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    ContentValues otpContentvalues = new ContentValues();
                    otpContentvalues.put("mcd_otpnumber", matcher.group(1));
                    RegestrationTransactions objRegestrationTransactions = new RegestrationTransactionImpl();
                    objRegestrationTransactions.updateOTPNumber(telephonyManager.getDeviceId(), telephonyManager.getSimSerialNumber(), otpContentvalues);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
