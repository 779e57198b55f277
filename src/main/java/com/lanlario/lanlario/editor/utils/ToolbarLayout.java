/*
 * Lists the two toolbar arrangements: a single row or a double row.
 */
package com.lanlario.lanlario.editor.utils;

public enum ToolbarLayout {
    SINGLE, DOUBLE
}
