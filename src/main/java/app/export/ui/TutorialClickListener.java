/*
 * Click handler that builds a tutorial page address from two parts and shows it in the app's
 * open-link dialog over the owner's activity.
 */
package app.export.ui;

import android.view.View;

import ui.Dialogs;

public final class TutorialClickListener implements View.OnClickListener {
	public final StartPageItems owner;
	
	public TutorialClickListener(StartPageItems items) {
		owner = items;
	}

	@Override
	public void onClick(View view) {
		StringBuilder url = new StringBuilder();
		url.append("https://app.example/");
		url.append("tutorials.html");
		
		Dialogs.showOpenLinkDialog(owner.activity, url.toString());
	}
}
