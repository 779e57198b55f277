/*
 * Builds the eraser toolbar: three circle previews for the eraser size, and a type filter whose
 * selection becomes the eraser's erasePredicate. The stored size index is clamped to the group,
 * and that preview is activated through onDown. edit writes back the index of whichever preview is
 * selected.
 */
package app.editor.listeners;

import app.prefs.AppPreferences;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Paint;

import app.buttons.ButtonGroup;
import app.editor.EditorTab;
import app.editor.toolbar.CircleSizePreview;
import app.editor.toolbar.TypeFilterButton;
import editor.gesture.EraserTool;

@SuppressLint("ViewConstructor")
public final class EraserToolPanel extends EditorToolbar {
    public final ButtonGroup<CircleSizePreview> eraserSizes;

    public EraserToolPanel(EditorTab editor, final EraserTool settings) {
        super(editor);

        final CircleSizePreview eraserSize1 = new CircleSizePreview(getContext(), settings, 10.0f, Paint.Style.STROKE);
        addItem(0.0f, 0.0f, eraserSize1);
        final CircleSizePreview eraserSize2 = new CircleSizePreview(getContext(), settings, 30.0f, Paint.Style.STROKE);
        addItem(0.0f, 0.0f, eraserSize2);
        final CircleSizePreview eraserSize3 = new CircleSizePreview(getContext(), settings, 60.0f, Paint.Style.STROKE);
        addItem(0.0f, 0.0f, eraserSize3);
        eraserSizes = new ButtonGroup<>(eraserSize1, eraserSize2, eraserSize3);

        // The predicate is read only after all five types are restored, so it reflects these
        // calls.
        final TypeFilterButton typeSelect = new TypeFilterButton(editor, "erasor_typesel");
        typeSelect.restoreType("Text", false);
        typeSelect.restoreType("Shape", false);
        typeSelect.restoreType("Image", false);
        typeSelect.restoreType("Link", false);
        typeSelect.restoreType("Group", false);
        addItem(0.0f, 0.0f, typeSelect);
        settings.erasePredicate = typeSelect.getTypeSelection();

        // Clamped both ways: a stored 5 becomes 2 and -1 becomes 0.
        int selectedId = AppPreferences.prefs.getInt("eraser_size_index", 1);
        int max = eraserSizes.size() - 1;
        if (selectedId < 0) selectedId = 0;
        if (selectedId > max) selectedId = max;
        eraserSizes.getButton(selectedId).onDown(null);
    }

    @Override
    public final void edit(SharedPreferences.Editor ed) {
        int cursor = 0;
        // cursor counts previews up to the first selected one; when none is selected, nothing is
        // written and the old index stays.
        for (var b : eraserSizes) {
            if (b.selected) {
                ed.putInt("eraser_size_index", cursor);
                break;
            }
            cursor++;
        }
    }
}
