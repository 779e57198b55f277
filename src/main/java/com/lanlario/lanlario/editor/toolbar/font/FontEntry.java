/*
 * A plain holder for one list entry. name is the only field that can change after construction;
 * font and removable are fixed.
 */
package com.lanlario.lanlario.editor.toolbar.font;

import app.resource.FontSource;

/**
 * One font of the font list: its shown name, its font, and whether it is a custom font that may be
 * renamed or removed.
 */
public final class FontEntry {
    public String name;
    public final FontSource font;
    public final boolean removable;

    public FontEntry(String name, FontSource font, boolean removable) {
        this.name = name;
        this.font = font;
        this.removable = removable;
    }
}
