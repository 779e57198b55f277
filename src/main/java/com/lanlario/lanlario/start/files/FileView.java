/*
 * A card view for one file-list entry. init must run after inflation and before use, because it
 * finds the children, sizes the preview and installs the listeners. item and startPage are
 * assigned from outside the class. Every handler copes with a null item by doing nothing or
 * declining. Drag events reaching the card are passed to the item, which decides whether the card
 * takes part.
 */
package com.lanlario.lanlario.start.files;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.TextMeasurer;
import app.export.ui.StartPage;
import app.preview.FileListItem;
import app.prefs.Setting;
import app.start.files.MenuClickListener;
import ui.ScaledUiSetting;

import com.lanlario.lanlario.R;

/**
 * A card of the start screen's file grid, the root of R.layout.save_view. It shows the preview,
 * title, date and warning icon of the FileListItem bound to it: a tap opens the item, the menu
 * button shows its menu, and a long press drags its file onto a folder.
 */
public final class FileView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * Scale of the cards per UI size (ui_size).
	 */
	public static final ScaledUiSetting uiScale = new ScaledUiSetting(0.75f, 0.875f, 1.0f);
	/**
	 * Multiplier of the preview size, and so of the grid's column width.
	 */
	public static final Setting<Float> previewScale = new Setting<Float>("preview_scale", 1.0f) {
		@Override
		public void load(SharedPreferences prefs, Float def) {
			// Read as a float preference under key, with def used when the preference is unset.
			value = prefs.getFloat(key, def);
		}
	};

	public FileListItem item;
	public StartPage startPage;
	public TextView titleView;
	public TextView dateView;
	public ImageView previewImage;
	public ImageView warningIcon;
	public View label;
	public float previewWidth;
	public float previewHeight;

	public FileView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FileListItem getContent() {
		return item;
	}

	/**
	 * Finds the children and wires the tap, the menu button and the drag. The preview box is square,
	 * 200 dp times the preview and card scales.
	 */
	public void init() {
		titleView = findViewById(R.id.file_title);
		dateView = findViewById(R.id.file_date);
		previewImage = findViewById(R.id.file_preview);
		warningIcon = findViewById(R.id.file_warning);
		label = findViewById(R.id.file_label);

		// At preview scale 1 and card scale 0.75 on a 2x screen, 200 dp is 400 px and the box is
		// 300 px.
		int size = Math.round(TextMeasurer.dpToPx(previewScale.get() * 200.0f) * uiScale.currentScale());
		// Only the height is written to the layout params; the width comes from the layout, and
		// previewWidth just records the same size.
		previewImage.getLayoutParams().height = size;
		previewWidth = size;
		previewHeight = size;

		setOnClickListener(this);
		setOnLongClickListener(this);
		findViewById(R.id.file_menu_button).setOnClickListener(new MenuClickListener(this));
	}

	@Override
	public void onClick(View v) {
		// An unbound card ignores taps.
		if (item != null) item.open();
	}

	@Override
	public boolean onLongClick(View v) {
		// With no item, returning false leaves the long press unhandled.
		if (item == null) return false;
		// The dragged file is the local state that folder cards, crumbs and the back arrow read.
		return startDrag(null, new DragShadowBuilder(this), item.file, 0);
	}

	@Override
	public boolean onDragEvent(DragEvent event) {
		// Without an item the card refuses every drag event.
		return item != null && item.onDragEvent(event);
	}
}
