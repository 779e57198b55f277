/*
 * Declares the display modes; the declaration order is the same as ORDER, so ordinal order and
 * position in ORDER give the same rank.
 */
package com.lanlario.lanlario.imf.viewmodel;

/**
 * How the layer manager shows a page element: not at all, drawn into a shared cached layer, drawn
 * directly, in a layer of its own that changes while edited, or as a view of its own.
 */
public enum ViewBehavior {
    NONE,
    CACHED,
    DIRECT,
    DYNAMIC,
    VIEW;

    /** Ranked from least to most demanding; a group takes the highest of its children. */
    public static final ViewBehavior[] ORDER = {NONE, CACHED, DIRECT, DYNAMIC, VIEW};
}
