package com.nightonke.boommenu;

/** Stand-in for BoomMenu's ButtonEnum: the kind of buttons a BoomMenuButton shows. */
public enum ButtonEnum {
    Ham
}
