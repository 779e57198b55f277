/*
 * Kind 0 reads a SizePickerView's picking flag; any other kind reads the second value of an
 * Integer pair. Items of the wrong type fail the cast.
 */
package app.editor.listeners;

import android.util.Pair;

import app.editor.toolbar.SizePickerView;

import java.util.function.Function;

public final class SizeValueFunction implements Function {
    public final int kind;

    @Override
    public Object apply(Object item) {
        switch (kind) {
            case 0: return ((SizePickerView) item).picking;
            default: return ((Pair<Integer, Integer>) item).second;
        }
    }

    public SizeValueFunction(int kind) {
        this.kind = kind;
    }
}
