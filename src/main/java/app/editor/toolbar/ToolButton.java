/*
 * Toggle button bound to one gesture tool. check and uncheck both route through ReentryGuard; the
 * checking path runs selectTool through a type 0 DeferredTask, which sets the base checked state
 * and then makes the button's tool the editor's tool.
 */
package app.editor.toolbar;

import app.core.AppLog;
import app.core.ReentryGuard;
import app.buttons.ToggleIconButton;
import app.editor.EditorTab;
import editor.gesture.EditorTouchHandler;
import editor.gesture.GestureTool;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;

@SuppressLint("ViewConstructor")
public final class ToolButton extends ToggleIconButton {
    public final EditorTab host;
    public final GestureTool tool;

    public ToolButton(EditorTab host, Drawable icon, String tooltip, EditorTouchHandler tool) {
        super(host.activity, icon);
        this.host = host;
        this.tool = tool;

        setTooltipText(tooltip);
    }

    @Override
    public final void check() {
        ReentryGuard.runGuarded(this, new DeferredTask(this, 0));
    }

    @Override
    public final void uncheck() {
        ReentryGuard.runGuarded(this, new androidx.activity.g(this, 1));
    }

    public static void clearIfSelected(ToolButton button) {
        EditorTab host = button.host;
        // The editor tool is cleared only when this button is checked and its tool is the active
        // one; the base uncheck runs in every case.
        if (button.checked & ((host.editorView != null) ? host.editorView.getTool() : null) == button.tool) {
            if (host.editorView != null) {
                host.editorView.setTool(null);
            }
        }

        button.superUncheck();
    }

    /**
     * Checks the button and makes its tool the editor's active tool.
     */
    public static void selectTool(ToolButton button) {
        // The base state is checked before the null test, so a button without a tool stays checked
        // while an error is logged.
        button.superCheck();

        GestureTool tool = button.tool;
        if (tool == null) {
            AppLog.logError("Tool button not assigned any tool.");
            return;
        }

        if (button.host.editorView != null)
            button.host.editorView.setTool(tool);
    }

    public GestureTool getTool() {
        return tool;
    }

    /**
     * These let the static helpers reach the base check and uncheck, since calling the overrides
     * would schedule another guarded task.
     */
    private void superUncheck() {
        super.uncheck();
    }

    private void superCheck() {
        super.check();
    }
}
