/*
 * Base class for start-page presenters. It copies the owning page's activity and containers at
 * construction, adds buttons to the floating action menu, and builds the entry list that
 * refreshToolbar turns into toolbar buttons. The references are copied only once, so the class
 * must be constructed after the page's onShow has assigned them.
 */
package app.export.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import fab.ActionButton;
import app.editor.listeners.ActionClickListener;
import app.editor.listeners.ToolActionListener;
import app.editor.toolbar.SizeConsumer;
import ui.ColorPalette;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.data.sync.SyncEngine;
import com.lanlario.lanlario.editor.toolbar.imagebook.ImageBookActionListener;
import com.lanlario.lanlario.editor.toolbar.imagebook.ImageBookClickListener;
import com.lanlario.lanlario.ui.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.Collections;

public abstract class StartPageItems {
	public final StartPage startPage;
	public final CoreActivity activity;
	public final LinearLayout folderNavigation;
	public final ScrollView scrollView;
	public final FloatingActionMenu actionMenu;

	public StartPageItems(StartPage owner) {
		// Store a reference to the owner.
		startPage = owner;
		
		// Cache references to required UI components for later use.
		activity = owner.activity2;
		// These are copied once, so a later reassignment on the page is not seen here.
		folderNavigation = owner.folderNavigation;
		scrollView = owner.scrollView;
		actionMenu = owner.actionMenu;
	}

	// Adds an action to the action menu.
	public final void addMenuItem(String label, int iconId, View.OnClickListener clickListener) {
		// Create a new action item for the menu.
		ActionButton actionButton = new ActionButton(activity, 0);

		actionButton.setColorNormal(ColorPalette.blue);
		actionButton.setColorPressed(ColorPalette.blueAccent);
		// The disabled state uses the border color, unlike the static menu buttons styled in
		// onShow.
		actionButton.setColorDisabled(ColorPalette.border);
		actionButton.setLabelText(label);

		Drawable icon = startPage.getDrawable(iconId);
		// iconId must resolve to a drawable, since the result is tinted directly.
		icon.setColorFilter(ColorPalette.backgroundFilter);
		actionButton.setImageDrawable(icon);
		actionButton.setOnClickListener(clickListener);

		FloatingActionMenu menu = actionMenu;
		// New buttons go before the last two tracked children. With itemCount at 5, the button
		// lands at index 3 and itemCount becomes 6, so repeated calls keep their call order.
		int insertIndex = menu.itemCount - 2;
		menu.addView(actionButton, insertIndex);
		menu.itemCount += 1;
		menu.registerButton(actionButton);
	}

	// Builds the toolbar entries of the start page.
	public final ArrayList buildMenuItems() {
		ArrayList result = new ArrayList();
		// Entries are passed to a SizeConsumer that wraps the result list, rather than added to
		// the list directly.
		SizeConsumer consumer = new SizeConsumer(result, 1);

		consumer.accept(new MenuEntry("Settings", startPage.getDrawable(R.drawable.ic_settings), 0.01F,
				new SettingsClickListener(this)));
		consumer.accept(new MenuEntry("Tutorial", startPage.getDrawable(R.drawable.ic_info), 0.05F,
				new TutorialClickListener(this)));

		// refreshToolbar uses the third MenuEntry value as the icon button's weight; it differs
		// per entry and can be negative.
		consumer.accept(new MenuEntry(
				"Report Bug",
				startPage.getDrawable(R.drawable.ic_message),
				0.025F,
				new ImageBookActionListener(this, 1)
		));

		consumer.accept(new MenuEntry("Search", startPage.getDrawable(R.drawable.ic_search), -0.025F,
				new ToolActionListener(this, 2)));

		consumer.accept(new MenuEntry("Sort Mode", startPage.getDrawable(R.drawable.ic_sort), 0.06F,
				new ImageBookClickListener(this, 2)));

		// Add the Sync menu item if sync is available.
		if (SyncEngine.isSyncAvailable()) {
			consumer.accept(new MenuEntry(
					"Sync",
					startPage.getDrawable(R.drawable.ic_sync),
					0.0F,
					new ActionClickListener(this, 3)
			));
		}

		// The list is reversed before it is returned, so the toolbar lays out the entries in the
		// opposite order to the calls above.
		Collections.reverse(result);
		return result;
	}
}
