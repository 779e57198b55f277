/*
 * Lists the two axes, horizontal and vertical, that scrolling can follow.
 */
package com.lanlario.lanlario.editor.views.utils;

public enum ScrollAxis {
    HORIZONTAL, VERTICAL;
}
