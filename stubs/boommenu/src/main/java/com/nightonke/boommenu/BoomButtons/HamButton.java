// STAND-IN for the BoomMenu library (com.nightonke:boommenu, served by no registry): see README.md.
package com.nightonke.boommenu.BoomButtons;

/** Stand-in for BoomMenu's HamButton and its Builder: a wide button with a text and a sub-text. */
public class HamButton extends BoomButton {

    HamButton(String normalText, String subNormalText) {
        super(normalText, subNormalText);
    }

    public static class Builder {
        private String normalText;
        private String subNormalText;

        public Builder normalText(String normalText) {
            this.normalText = normalText;
            return this;
        }

        public Builder subNormalText(String subNormalText) {
            this.subNormalText = subNormalText;
            return this;
        }

        public String getNormalText() {
            return normalText;
        }

        public HamButton build() {
            return new HamButton(normalText, subNormalText);
        }
    }
}
