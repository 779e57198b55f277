/*
 * Base for the editor toolbars: a centered Toolbar tied to one EditorTab that adds itself as an
 * overlay on the tab's editor view and registers with CoreActivity as a savable. Subclasses add
 * their items after this constructor returns and may override edit to write preferences.
 */
package app.editor.listeners;

import android.content.SharedPreferences;

import app.editor.EditorTab;
import app.editor.selection.EditorSelectionListener;
import app.util.callback.PreferencesEditor;
import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.ui.toolbar.Toolbar;

public abstract class EditorToolbar extends Toolbar implements EditorSelectionListener, PreferencesEditor {
    public final EditorTab host;
    public final EditorView editorView;
    public final CoreActivity activity;
    public boolean fitToScreen;

    public EditorToolbar(EditorTab tab) {
        super(tab.activity);
        this.fitToScreen = false;
        this.activity = tab.activity;
        this.host = tab;
        this.editorView = tab.editorView;
        setOrientation(0);
        // 17 is Gravity.CENTER.
        setGravity(17);
        tab.editorView.addOverlay(this);
        CoreActivity.registerSavable(this);
    }

    public final void setFitToScreen(boolean fit) {
        this.fitToScreen = fit;
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // When fitToScreen is set, a toolbar measured narrower than the root view is widened to
        // it: 600 px of content in a 1080 px root becomes 1080 wide, while wider content keeps its
        // own width.
        if (this.fitToScreen) {
            int width = this.getMeasuredWidth();
            int rightX = this.activity.rootView.getWidth();
            if (width < rightX) {
                this.setMeasuredDimension(rightX, this.getMeasuredHeight());
            }
        }
    }

    @Override
    public void edit(SharedPreferences.Editor ed) {
    }
}
