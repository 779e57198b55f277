package com.lanlario.lanlario.editor.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.h;

public class TypeSelectorCheckBox extends h {
    /**
     * Holds a type name; this class only stores it.
     */
    public String typeName;

    public TypeSelectorCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
