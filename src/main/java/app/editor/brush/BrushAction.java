/*
 * Kind 1 replaces the settings' content with a new BrushContent on every run, dropping the earlier
 * style object; other kinds do nothing.
 */
package app.editor.brush;

import app.editor.EditorTab;
import editor.pen.EditorSettings;

/**
 * Dispatches on kind. Kind 1 installs the "Brush" stroke style in the pen's settings.
 */
public final class BrushAction implements Runnable {

    public final EditorSettings settings;
    public final EditorTab host;
    public final int kind;

    public BrushAction(EditorSettings settings, EditorTab host, int kind) {
        this.settings = settings;
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                // Whatever stroke style was set before is replaced here.
                settings.content = new BrushContent();
                break;
        }
    }
}
