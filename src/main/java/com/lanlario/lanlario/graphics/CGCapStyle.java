/*
 * Names the three stroke cap styles: butt, round and square ends.
 */
package com.lanlario.lanlario.graphics;

public enum CGCapStyle {
    BUTT, ROUND, SQUARE;
}
