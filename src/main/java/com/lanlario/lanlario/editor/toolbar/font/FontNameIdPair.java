/*
 * Pairs a font's display name, which can be changed, with its fixed identifier, in a serializable
 * form.
 */
package com.lanlario.lanlario.editor.toolbar.font;

import java.io.Serializable;

class FontNameIdPair implements Serializable {
    private static final long serialVersionUID = -3741916423770301739L;

    public String name;
    public final String id;

    public FontNameIdPair(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
