package app.editor.listeners;

import app.editor.toolbar.SizePickerView;

import java.util.function.Function;

/**
 * Maps a {@link SizePickerView} to its picking value.
 */
public final class SelectionExtractor implements Function {
    @Override
    public final Object apply(Object input) {
        // Input that is not a SizePickerView throws ClassCastException.
        Object obj = ((SizePickerView)input).picking;
        return obj;
    }
}
