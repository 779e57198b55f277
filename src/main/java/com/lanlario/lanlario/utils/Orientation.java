/*
 * Two constants, separate from LinearLayout's int orientation values.
 */
package com.lanlario.lanlario.utils;

/** The direction a bar, a divider or a row of views runs in. */
public enum Orientation {
    HORIZONTAL,
    VERTICAL
}
