// STAND-IN for the BoomMenu library (com.nightonke:boommenu, served by no registry): see README.md.
package com.nightonke.boommenu.BoomButtons;

/** Stand-in for BoomMenu's ButtonPlaceEnum: where the menu's buttons are placed. */
public enum ButtonPlaceEnum {
    HAM_3
}
