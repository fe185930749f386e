/*
 * Pairs an icon id with a title in public fields. The title-only constructor leaves icon at 0, and
 * the empty one leaves both icon at 0 and title null.
 */
package helpline.ap.com.dail108bvgap_helpline.domain;

public class CheifComplaint {
    public int icon;
    public String title;

    // Constructor.
    public CheifComplaint() {
        super();
    }

    public CheifComplaint(int icon, String title) {
        super();
        this.icon = icon;
        this.title = title;
    }
    public CheifComplaint(String title) {
        super();

        this.title = title;
    }
}
