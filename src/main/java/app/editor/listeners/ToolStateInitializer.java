/*
 * Runnable that, each time it runs, replaces the target EditorSettings' content with a new
 * EmptyContent.
 */
package app.editor.listeners;

import app.editor.EditorTab;
import editor.pen.EditorSettings;
import app.editor.settings.EmptyContent;

public final class ToolStateInitializer implements Runnable {
    public final EditorSettings target;
    @Override
    public final void run() {
        EmptyContent editorSettings = new EmptyContent();
        this.target.content = editorSettings;
    }

    public ToolStateInitializer(EditorTab host, EditorSettings target) {
        this.target = target;
    }
}
