/*
 * A check box that carries a type name string alongside its checked state, with no behaviour of
 * its own.
 */
package com.lanlario.lanlario.editor.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class TypeSelectorCheckBox extends AppCompatCheckBox {
    public String typeName;

    public TypeSelectorCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
