package helpline.ap.com.dail108bvgap_helpline.boommenu;

import com.nightonke.boommenu.BoomButtons.HamButton;

/**
 * Builders for the dashboard's boom menu buttons.
 */
public class BuildManagerDashBoard {

    public static HamButton.Builder getHamButtonBuilder(String text, String subText) {
        return new HamButton.Builder().normalText(text).subNormalText(subText);
    }
}
