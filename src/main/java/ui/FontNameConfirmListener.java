package ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.action.ResumeModelTask;

import com.lanlario.lanlario.editor.toolbar.font.FontEditor;
import com.lanlario.lanlario.editor.toolbar.font.FontEntry;

public final class FontNameConfirmListener implements View.OnClickListener
{
	public final EditText editText;
	public final ResumeModelTask target;
	public final AlertDialog dialog;

	@Override
	public final void onClick(View v)
	{
		String text = editText.getText().toString();
		// An empty name does nothing and leaves the dialog open.
		if (text.length() < 1)
			return;

		// target.model and target.callback must be a FontEditor and a FontEntry; any other types
		// throw ClassCastException here.
		FontEditor editor = (FontEditor) target.model;
		FontEntry holder = (FontEntry) target.callback;
		editor.data.renameFont(holder, text);
		// The list is refreshed and the font data saved after the rename, before the dialog closes.
		editor.refresh();
		editor.store.saveData();
		this.dialog.dismiss();
	}

	public FontNameConfirmListener(EditText editText, ResumeModelTask target, TextView messageText, AlertDialog dialog)
	{
		this.editText = editText;
		this.target = target;
		this.dialog = dialog;
	}
}
