/*
 * Builds the settings page in onShow. It first computes the scaled layout parameters and text
 * sizes and stores them in fields. It then inflates the layout, adds a back button and appends
 * section headers, notes, action rows and control rows to the container in display order. The add
 * helpers read those fields, so they only work after onShow has set them. The sync section keeps
 * its rows in a list that a CloudRowRefresher shows or hides as the selected cloud service
 * changes.
 */
package app.settings;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.action.BaseScreen;
import app.action.CacheViewModel;
import app.core.CommonUtils;
import app.editor.DispatchActionListener;
import app.editor.EditorTab;
import app.editor.listeners.ActionClickListener;
import app.editor.listeners.BringForwardListener;
import app.editor.listeners.ToolActionListener;
import app.editor2.PageActionClickListener;
import app.preview.FilePreview;
import app.start.files.StartScreen;
import app.textedit.DirectWritingController;
import app.util.callback.BackupSettings;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.data.sync.SyncEngine;
import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.ui.toolbar.IconButton;
import com.lanlario.lanlario.ui.toolbar.Toolbar;

import editor.gesture.DrawTool;
import editor.gesture.EditorTouchHandler;
import editor.tools.SelectionTool;

import imf.file.ExportSettings;

import callbacks.CallbackRunner;

import app.prefs.Setting;

import tasks.TaskWrapper;

import ui.ColorPalette;
import ui.TouchInterceptLayout;
import ui.UiScale;

import java.util.ArrayList;

public final class SettingsScreen extends BaseScreen {

    /**
     * The vertical list that every add helper appends to. It is assigned in onShow, after which
     * the helpers can be used.
     */
    public LinearLayout container;

    /**
     * Layout for ordinary rows, notes and action rows: full width, with side margins and a gap
     * above.
     */
    public LinearLayout.LayoutParams rowParams;

    /**
     * Layout for section headers, which get a larger top gap than ordinary rows (24 scaled units
     * against 16).
     */
    public LinearLayout.LayoutParams sectionParams;

    public LinearLayout.LayoutParams titleParams;

    /**
     * Shared by row labels and notes. Its weight of 1 makes the label take all free width, which
     * pushes the row's control or button to the right edge.
     */
    public LinearLayout.LayoutParams labelParams;

    public LinearLayout.LayoutParams controlParams;

    /**
     * Layout for the thin line after a section title. Its weight of 1 stretches it across the rest
     * of the header row.
     */
    public LinearLayout.LayoutParams dividerParams;

    /**
     * The three text sizes below are scaled values that the rows apply as dip units.
     */
    public float titleTextSize;

    public float rowTextSize;

    public float noteTextSize;

    public SettingsScreen(CoreActivity activity) {
        super(activity, "Settings");
    }

    /**
     * Appends a labelled row holding the control that the setting builds for itself. Rows appear
     * in the order these calls are made.
     */
    public final ControlRow addControlRow(String label, Setting<?> setting) {
        var row = new ControlRow(label, setting);
        container.addView(row, rowParams);
        return row;
    }

    @Override
    public final void onShow(TouchInterceptLayout rootView) {
        super.onShow(rootView);

        // setMargins takes left, top, right and bottom in that order. A row therefore gets 32
        // scaled units on each side, 16 above and none below.
        var rowHorizontalMargin = UiScale.scaleToInt(16f);
        var marginX = UiScale.scaleToInt(32f);
        var sectionMarginTop = UiScale.scaleToInt(24f);

        var rowParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        rowParams.setMargins(marginX, rowHorizontalMargin, marginX, 0);
        this.rowParams = rowParams;

        var sectionParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        sectionParams.setMargins(marginX, sectionMarginTop, marginX, 0);
        this.sectionParams = sectionParams;

        titleParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);

        var labelParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        labelParams.rightMargin = marginX;
        labelParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        labelParams.weight = 1;
        this.labelParams = labelParams;

        controlParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);

        // The divider is 1.5 scaled units tall. Its left margin keeps it apart from the title
        // text.
        var dividerParams = new LinearLayout.LayoutParams(WRAP_CONTENT, UiScale.scaleToInt(1.5f));
        dividerParams.leftMargin = marginX;
        dividerParams.gravity = Gravity.CENTER_VERTICAL;
        dividerParams.weight = 1;
        this.dividerParams = dividerParams;

        titleTextSize = UiScale.scale(24);
        rowTextSize = UiScale.scale(18);
        noteTextSize = UiScale.scale(16);

        // Inflated without attaching to the root. The version label, the toolbar and the settings
        // container are all looked up inside this view.
        var settingsView = inflateView(R.layout.settings, rootView, false);
        var versionInfo = (TextView) settingsView.findViewById(R.id.version_info);
        versionInfo.setText("App Version 1.20.1");
        var leftToolbar = (Toolbar) settingsView.findViewById(R.id.left_toolbar);
        var rightToolbar = (Toolbar) settingsView.findViewById(R.id.right_toolbar);
        // The back button fills the toolbar's height and keeps its own width.
        var layoutParams = new LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
        leftToolbar.addView(
                new IconButton(activity2, getDrawable(R.drawable.ic_back),
                        new BringForwardListener(this, 1)),
                layoutParams);
        container = (LinearLayout) settingsView.findViewById(R.id.settings_view);

        addSectionHeader("General");

        addControlRow("User interface size", UiScale.sizePreference);
        addControlRow("Light/Dark mode", CoreActivity.darkModePref);
        addControlRow(
                "Prompt for name when creating new document",
                StartScreen.promptDocNamePref);
        addControlRow(
                "Always show first page of document on dashboard",
                FilePreview.DISPLAY_FIRST_PAGE_PREF);

        addSectionHeader("Sync");

        var syncIntroNote = CommonUtils.joinWithSpaces(
                "Lanlario can sync devices with the same cloud account enabled.",
                "Changes will not be synced as you make them,",
                "you must hit the sync button each time you want to upload/download your changes.",
                "Please wait for the sync to finish before syncing another device.",
                "The first time you sync may take a long time.");
        addNote(syncIntroNote);

        addActionRow(
                "Syncing tutorial", "Open", new ToolActionListener(this, 1));

        // The cloud-service picker stays outside the toggled list, so it remains visible even when
        // no service is active.
        addControlRow(
                "Cloud service", SyncEngine.remoteServiceSetting);

        // Collects the Disconnect and Sync rows and the four sync options. UiUpdateTask hides all
        // of them together when no enabled service is selected.
        var actionRows = new ArrayList();
        // The label starts empty. When a service is enabled the refresh sets it to "Connected: "
        // followed by the service name.
        var disconnectRow =
                addActionRow("", "Disconnect", new DisconnectClickListener());
        actionRows.add(disconnectRow);
        var syncRow = addActionRow("Sync", "Sync", new ActionClickListener(this, 2));
        actionRows.add(syncRow);
        var showSyncButton = addControlRow(
                "Show sync button in toolbars", SyncEngine.showSyncButtonSetting);
        actionRows.add(showSyncButton);
        var syncOnStartup = addControlRow("Sync each time app is opened or closed", SyncEngine.autoSyncSetting);
        actionRows.add(syncOnStartup);
        var showPostSyncReport =
                addControlRow("Show post-sync report", SyncEngine.postSyncReportSetting);
        actionRows.add(showPostSyncReport);
        var confirmDangerousChange =
                addControlRow("Ask before downloading dangerous changes", SyncEngine.confirmChangesSetting);
        actionRows.add(confirmDangerousChange);

        // The refresher is registered with both the pause callbacks and the sync engine's ioLock.
        // Because its invoke first checks that this screen is still current, a later trigger after
        // the screen has been left posts nothing.
        var refresher = new CloudRowRefresher(this, actionRows, disconnectRow);
        var refreshTask = new CallbackRunner(refresher);
        var uiRefreshTask = new TaskWrapper(refreshTask, 1);
        pauseCallbacks.register(uiRefreshTask);

        SyncEngine.ioLock.register(refreshTask);
        // Runs once immediately so the sync rows match the current service state on first display.
        refreshTask.run();

        addSectionHeader("Editor");
        addActionRow(
                "Calibrate Smart Pen mode", "Calibrate", new PageActionClickListener(this, 1));
        addControlRow("Scroll direction", EditorView.scrollAxisSetting);
        addControlRow("Selection UI scale", EditorView.selectionUiScaleSetting);
        addControlRow("Import scale", EditorView.imageDpiSetting);
        addControlRow("System bars", EditorTab.WINDOW_MODE);
        addControlRow(
                "Allow interaction in edit modes",
                EditorTouchHandler.INTERACTION_ENABLED_IN_EDIT_MODE);
        addControlRow(
                "Enable scroll/zoom lock button", EditorView.editorLockSetting);
        addControlRow(
                "Allow multiple select tool taps to select multiple objects",
                SelectionTool.multiSelectOnTap);
        addControlRow(
                "Place highlighter below handwriting and text",
                DrawTool.PLACE_HIGHLIGHTER_BELOW_HANDWRITING);
        addSectionHeader("Text Input");
        addControlRow(
                "Enable on-screen keyboard", DirectWritingController.showSoftKeyboardOption);
        addControlRow(
                "Enable handwriting to text", DirectWritingController.directWritingEnabledOption);
        addControlRow(
                "Handwriting to text language (needs internet to download)",
                DirectWritingController.directWritingModelOption);
        addSectionHeader("Toolbar");
        addControlRow("Layout", EditorTab.TOOLBAR_LAYOUT);
        addControlRow(
                "Scrollable toolbars", EditorTab.ALLOW_SCROLLBARS);
        addSectionHeader("Exporting");
        addControlRow(
                "Exported bitmap resolution", ExportSettings.bitmapResolution);
        addSectionHeader("Auto-Backups");
        var autobackupIntroNote = CommonUtils.joinWithSpaces(
                "You can access automatic backups from the home screen by tapping on"
                    + " the menu button next to the file.",
                "If you delete the file or delete the app your backups will also be lost.",
                "The most reliable way to backup a file is to export it as a lanlario file.");
        addNote(autobackupIntroNote);
        addControlRow("Enable auto-backups", BackupSettings.ENABLE_AUTO_BACKUPS);
        addControlRow("Maximum number of auto-backups", BackupSettings.MAX_BACKUP_NUM);
        addControlRow(
                "Actions per auto-backup", EditorView.actionsPerBackupSetting);
        addSectionHeader("Actions");
        addActionRow("Remake starting planners", "Remake", new DispatchActionListener(this, 2));
        addSectionHeader("Advanced");
        addControlRow("Cache size (requires restart)", CacheViewModel.cacheSizeOption);
        addControlRow(
                "Memory-safe mode (not for normal use)", CoreActivity.memorySafeModePref);
    }

    /**
     * Appends a row with a text label and a button wired to the given listener. It uses the same
     * rowParams as control rows.
     */
    public final ActionRow addActionRow(String label, String buttonText, View.OnClickListener action) {
        var row = new ActionRow(label, buttonText, action);
        container.addView(row, rowParams);
        return row;
    }

    /**
     * A header is a horizontal row: the title at its natural width, followed by a divider in the
     * border color that fills the remaining width.
     */
    public final void addSectionHeader(String label) {
        var activity = activity2;

        var row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);

        var textView = new TextView(activity);
        textView.setText(label);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize);
        row.addView(textView, titleParams);

        var divider = new View(activity);
        divider.setBackgroundColor(ColorPalette.border);
        row.addView(divider, dividerParams);

        container.addView(row, sectionParams);
    }

    /**
     * Shows a block of explanatory text. Its line spacing is 1.5 times the normal height with no
     * extra fixed spacing.
     */
    public final void addNote(String str) {
        var lineSpacingMultiplier = 1.5f;

        var activity = activity2;
        var row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);

        var textView = new TextView(activity);
        textView.setLineSpacing(0, lineSpacingMultiplier);
        textView.setText(str);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, noteTextSize);
        // Placed with labelParams, whose weight makes the text take the row's width and wrap
        // inside it.
        row.addView(textView, labelParams);

        container.addView(row, rowParams);
    }

    @Override
    public final String getTitle() {
        return "Start";
    }

    /**
     * A row of a label and a button. The label is kept as a field so that UiUpdateTask can rewrite
     * it after the row is built.
     */
    public final class ActionRow extends LinearLayout {

        public final TextView label;

        public ActionRow(String labelStr, String action, View.OnClickListener handler) {
            super(activity2);
            setOrientation(HORIZONTAL);
            var activity = activity2;

            label = new TextView(activity);
            label.setText(labelStr);
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, rowTextSize);
            addView(label, labelParams);

            var button = new Button(activity);
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, rowTextSize);
            button.setText(action);
            button.setOnClickListener(handler);
            // The button is added with default parameters and sits after the weighted label.
            addView(button);
        }

    }

    /**
     * A row of a label and a setting-specific control. The control is created by the setting
     * itself, so its kind depends on that setting.
     */
    public final class ControlRow extends LinearLayout {

        public ControlRow(String label, Setting<?> setting) {
            super(activity2);
            setOrientation(HORIZONTAL);
            var activity = activity2;

            var textView = new TextView(activity);
            textView.setText(label);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, rowTextSize);
            addView(textView, labelParams);

            var control = setting.createView(activity);
            addView(control, controlParams);
        }

    }

}
