/*
 * Applies the choice made in a link dialog to a PageNode. Whichever layout is visible decides
 * whether the node gets a link to a page of the same file, a web address, or no link at all. Each
 * change is set on the node and then recorded on the editor as an ExtensionChangeAction carrying
 * the previous target and the new extension. Invalid input shows errorText and returns with the
 * dialog still open. The dialog is dismissed only after a change is recorded.
 */
package editor.tools;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.AppLog;
import app.document.ContentElement;
import app.document.Page;
import app.document.PageNode;
import app.editor.action.ExtensionChangeAction;
import app.editor.link.PageLinkExt;
import app.editor.link.WebLinkExt;

import com.lanlario.lanlario.editor.views.EditorView;

public final class JumpToPageListener implements View.OnClickListener {

    public final PageNode state;

    public final SelectionTool tool;

    public final ConstraintLayout menuLayout;

    public final EditText pageInput;

    public final TextView errorText;

    public final ConstraintLayout addressLayout;

    public final EditText addressInput;

    public final AlertDialog dialog;

    public JumpToPageListener(SelectionTool tool, PageNode state, ConstraintLayout menuLayout, EditText pageInput, TextView errorText, ConstraintLayout addressLayout, EditText addressInput, AlertDialog dialog) {
        this.tool = tool;
        this.state = state;
        this.menuLayout = menuLayout;
        this.pageInput = pageInput;
        this.errorText = errorText;
        this.addressLayout = addressLayout;
        this.addressInput = addressInput;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Read before any change, so the recorded action holds the node's previous target.
        ContentElement oldTarget = (ContentElement) this.state.container.getTarget();
        int visibility = this.menuLayout.getVisibility();
        TextView errorText = this.errorText;
        EditorView editor = tool.editor;
        // The page layout is checked before the address layout; when neither is visible, the link
        // is removed.
        if (visibility == View.VISIBLE) {
            EditText input = this.pageInput;
            String text = input.getText().toString();
            // Five characters at most keeps the number inside int range before parsing, so an
            // empty field or "123456" fails here.
            if (text.length() < 1 || text.length() > 5) {
                errorText.setText("Invalid page number");
                errorText.setVisibility(View.VISIBLE);
                return;
            }
            int pageNum;
            try {
                pageNum = Integer.parseInt(input.getText ().toString());
            } catch (NumberFormatException ex) {
                errorText.setText("Invalid page number");
                errorText.setVisibility(View.VISIBLE);
                return;
            }
            // Converts the one-based number typed by the user to a zero-based index: "3" becomes
            // 2.
            pageNum--;
            if (!tool.file.rootObject.isValidIndex(pageNum)) {
                errorText.setText("Invalid page number");
                errorText.setVisibility(View.VISIBLE);
                return;
            }
			Page targetPage = tool.file.rootObject.getPage (pageNum);
			// This failure is only logged; the dialog stays open with no message shown.
			if (targetPage == null) {
				AppLog.logError ("Failed to resolve target page.");
				return;
			}
			// The Page object is fetched before unloadPage is called for its index, and the link
			// is built from that object.
			tool.file.rootObject.unloadPage(pageNum);
			PageLinkExt linkExt = new PageLinkExt(tool.file, targetPage);
			this.state.setExtension(linkExt);
			editor.recordAction(new ExtensionChangeAction(editor, editor.getPage(), this.state, oldTarget, linkExt));
		} else if (addressLayout.getVisibility() == View.VISIBLE) {
            EditText input = this.addressInput;
            String text = input.getText().toString();
            // Any non-empty text is accepted as an address; nothing else about it is checked.
            if (text.length() < 1) {
                errorText.setText("Address too short");
                errorText.setVisibility(View.VISIBLE);
                return;
            }
			WebLinkExt linkExt = new WebLinkExt(tool.file, text);
            this.state.setExtension(linkExt);
            editor.recordAction(new ExtensionChangeAction(editor, editor.getPage(), this.state, oldTarget, linkExt));
        } else {
            this.state.setExtension(null);
            editor.recordAction(new ExtensionChangeAction(editor, editor.getPage(), this.state, oldTarget, null));
        }

        dialog.dismiss();
    }

}
