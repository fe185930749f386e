// STAND-IN for the BoomMenu library (com.nightonke:boommenu, served by no registry): see README.md.
package com.nightonke.boommenu.BoomButtons;

/** Stand-in for BoomMenu's BoomButton: one chosen button of the menu, with its texts. */
public abstract class BoomButton {
    final String normalText;
    final String subNormalText;

    BoomButton(String normalText, String subNormalText) {
        this.normalText = normalText;
        this.subNormalText = subNormalText;
    }
}
