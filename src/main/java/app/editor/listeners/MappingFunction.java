package app.editor.listeners;

import app.color.picker.CustomColorView;
import editor.tools.SelectionTool;
import editor.tools.factory.LegacyToolFactory;

import java.util.function.Function;

/**
 * Dispatches on kind: 0 tells whether a color slot is the selected one, 1 wraps a SelectionTool in an adapter, and any other
 * kind wraps an Exception.
 */
public final class MappingFunction implements Function {
    public final int kind;
    @Override
    public final Object apply(Object input) {
        switch (kind) {
            case 0:
                return ((CustomColorView) input).selected;
            case 1:
                return new LegacyToolFactory((SelectionTool) input);
            default:
                // The RuntimeException is returned, not thrown. The caller decides whether to
                // throw it.
                return new RuntimeException((Exception) input);
        }
    }

    public MappingFunction(int kind) {
        this.kind = kind;
    }
}
