package app.editor.listeners;

import com.lanlario.lanlario.editor.toolbar.font.FontEntry;

import app.color.picker.CustomColorView;
import app.toolbar.ScaleToolbarItem;

import java.util.function.Function;

/**
 * Kind 0 tells whether a color view is the selected one, kind 1 reads a font entry's name, and
 * any other kind wraps a ScaleToolbarItem in a ScaleState. An item of the wrong type throws on
 * the cast.
 */
public final class ItemValueFunction implements Function {
    public final int kind;

    @Override
    public Object apply(Object item) {
        switch (kind) {
            case 0: return ((CustomColorView) item).selected;
            case 1: return ((FontEntry) item).name;
            default: return new ScaleToolbarItem.ScaleState((ScaleToolbarItem) item);
        }
    }

    public ItemValueFunction(int kind) {
        this.kind = kind;
    }
}
