package com.lanlario.lanlario.imf.objects.text;

import android.graphics.RectF;

import imf.file.ImfFile;
import imf.file.ImfFile2;

import imf.primitive.Primitive;

/**
 * Adds rebuild, which pairs a resize notice with an editor refresh for listeners.
 */
public abstract class BaseImfText extends ImfText {

    public static final int DEFAULT_STATE = 0;

    /**
     * Notifies a resize and informs the listeners that this text has changed.
     */
    public final void rebuild() {
        // The resize is announced first, so listeners that reapply alignment and text see the new
        // size.
        notifyResized();
        forEachListener(TextObjectListener.class, textObjectListener -> textObjectListener.onEditorChanged(this));
    }

    /**
     * @param file The IMF file.
     * @param bounds The bounds.
     */
    public BaseImfText(ImfFile file, RectF bounds) {
        super(file, bounds);
    }

    public BaseImfText(ImfFile2 file, long position, Primitive[] fields) {
        super(file, position, fields);
    }
}
