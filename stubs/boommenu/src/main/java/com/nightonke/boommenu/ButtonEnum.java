// STAND-IN for the BoomMenu library (com.nightonke:boommenu, served by no registry): see README.md.
package com.nightonke.boommenu;

/** Stand-in for BoomMenu's ButtonEnum: the kind of buttons a BoomMenuButton shows. */
public enum ButtonEnum {
    Ham
}
