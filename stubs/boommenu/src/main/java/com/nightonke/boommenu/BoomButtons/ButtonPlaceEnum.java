package com.nightonke.boommenu.BoomButtons;

/** Stand-in for BoomMenu's ButtonPlaceEnum: where the menu's buttons are placed. */
public enum ButtonPlaceEnum {
    HAM_3
}
