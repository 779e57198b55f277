/*
 * Names the three ways joined stroke segments can meet: miter, round or bevel.
 */
package com.lanlario.lanlario.graphics;

public enum CGJoinStyle {
    MITER, ROUND, BEVEL;
}
