/*
 * Takes a created file, makes it the view model's focus, brings up the Editor configuration and
 * asks it for a new-page dialog. A null file does nothing, and a missing Editor configuration is
 * only logged.
 */
package app.files.browser;

import com.lanlario.lanlario.CoreActivity;

import app.core.AppLog;
import app.editor.EditorTab;
import app.imf.file.ImfDataFile;
import app.util.callback.Callback;

/**
 * Upon a file creation successfully, start the editor tab.
 */
public final class OpenEditorCallback implements Callback
{
	public final FolderBrowserPanel browser;

	public OpenEditorCallback(FolderBrowserPanel browser)
	{
		this.browser = browser;
	}

	@Override
	public final void call(Object result)
	{
		ImfDataFile file = (ImfDataFile) result;
		if(file == null)
		{
			// Nothing to open.
		}
		else
		{
			FolderBrowserPanel browser = this.browser;
			CoreActivity app = browser.activity;

			app.viewModel.setFocus(file);

			EditorTab editor = (EditorTab) app.findConfiguration("Editor");
			if(editor != null)
			{
				if(editor != app.currentConfiguration)
				{
					// Before switching, the current configuration's tag is pushed on the back
					// stack; nothing is pushed when no configuration is active or the editor is
					// already current.
					if(app.currentConfiguration != null)
					{
						app.backStack.push(app.currentConfiguration.tag);
					}

					app.applyConfiguration(editor);
				}

				editor.showNewPageDialog(true);
			}
			else
			{
				AppLog.logError("EditorConfiguration not found");
			}
		}
	}
}
