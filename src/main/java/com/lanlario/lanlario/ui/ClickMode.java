/*
 * Two values that Toolbar hands to every ClickModeAware view it holds.
 */
package com.lanlario.lanlario.ui;

/**
 * When a button fires: as soon as it is touched, or when the touch is released.
 */
public enum ClickMode {
    ON_DOWN,
    ON_UP
}
