/*
 * Click handler that asks the owner's activity to navigate to the screen named "Settings"; it
 * reads only the activity from the owner.
 */
package app.export.ui;

import android.view.View;

import com.lanlario.lanlario.CoreActivity;

public final class SettingsClickListener implements View.OnClickListener {
    public final StartPageItems owner;
	
	public SettingsClickListener(StartPageItems owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		CoreActivity activity = owner.activity;
		String description = "Settings";
		activity.navigate(description);
	}
}
