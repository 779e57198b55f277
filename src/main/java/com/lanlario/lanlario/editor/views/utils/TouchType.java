package com.lanlario.lanlario.editor.views.utils;

/**
 * Represents the type of input.
 */
public enum TouchType {
    /**
     * Represents no active touch input.
     */
    NONE,

    /**
     * Represents stylus input.
     */
    STYLUS,

    /**
     * Represents finger input.
     */
    FINGER,

    /**
     * Represents palm input.
     */
    PALM;
}
