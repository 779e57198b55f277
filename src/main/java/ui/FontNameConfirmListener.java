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

		// target.first and target.second must be a FontEditor and a FontEntry; any other types
		// throw ClassCastException here.
		FontEditor editor = (FontEditor) target.first;
		FontEntry holder = (FontEntry) target.second;
		editor.fontManager.rename(holder, text);
		// Both the editor and its host are refreshed after the rename, before the dialog closes.
		editor.refresh();
		editor.host.update();
		this.dialog.dismiss();
	}

	public FontNameConfirmListener(EditText editText, ResumeModelTask target, TextView messageText, AlertDialog dialog)
	{
		this.editText = editText;
		this.target = target;
		this.dialog = dialog;
	}
}
