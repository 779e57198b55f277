/*
 * Switches an ImfText between two text snapshots: the one passed in from before the edit, and the
 * one read from the text when the action is built.
 */
package app.editor.action;

import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.imf.objects.text.ImfText;

import app.document.Page;
import app.text.edit.SpannedTextData;

public final class TextEditAction extends PageAction {

  public final SpannedTextData oldText;
  public final SpannedTextData newText;
  public final ImfText text;

  public TextEditAction(
      EditorView view,
      Page page,
      SpannedTextData oldText,
      ImfText text) {
    super(view, page);

    this.text = text;
    this.oldText = oldText;
    // The new text is read from the object now, so the action must be built after the edit is
    // applied. Built earlier, redo would load the pre-edit text.
    this.newText = text.getTextData();
  }

  // Restores the text.
  @Override
  public final void redo() {
    text.loadTextData(newText);
  }

  // Restores the previous text.
  @Override
  public void undo() {
    text.loadTextData(oldText);
  }

  @Override
  public String toString() {
    return "TextEditAction";
  }
}
