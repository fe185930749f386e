package helpline.ap.com.dail108bvgap_helpline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import helpline.ap.com.dail108bvgap_helpline.activity.DashBoardActivity;
import helpline.ap.com.dail108bvgap_helpline.activity.LicenceAgrementActivity;
import helpline.ap.com.dail108bvgap_helpline.activity.OTPActivity;
import helpline.ap.com.dail108bvgap_helpline.activity.SplashScreenActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void newDeviceGoesToTheLicence() {
        assertTrue(start(SplashScreenActivity.class).isFinishing());
        assertEquals(LicenceAgrementActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void unconfirmedDeviceGoesToTheOtpScreen() throws Exception {
        registerDevice(false);
        start(SplashScreenActivity.class);
        assertEquals(OTPActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void confirmedDeviceGoesToTheDashboard() throws Exception {
        registerDevice(true);
        start(SplashScreenActivity.class);
        assertEquals(DashBoardActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
