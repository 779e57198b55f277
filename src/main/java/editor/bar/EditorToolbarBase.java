/*
 * Builds the parts shared by every editor toolbar layout: a navigation bar, a tool bar of seven
 * tool buttons, an action bar, and an empty container for the active tool's context panel. Each
 * gesture tool is mapped to its button and panel in toolPairs, and the object registers itself
 * with the editor view through addOverlay. When a tool is tapped, onItemTapped swaps that tool's
 * panel into the container and checks its button. Subclasses call this constructor first, then
 * place the bars, the container and the editor view in their own rows.
 */
package editor.bar;

import app.editor.EditorTab;

import actions.BackClickListener;
import actions.PagesClickListener;
import actions.UndoClickListener;
import app.buttons.ButtonGroup;
import app.buttons.ToggleIconButton;
import app.editor.listeners.ColorPickerToolbar;
import app.editor.listeners.DrawToolPanel;
import app.editor.listeners.EditorToolbar;
import app.editor.listeners.EraserToolPanel;
import app.editor.listeners.HighlightToolPanel;
import app.editor.listeners.ImageToolPanel;
import app.editor.listeners.PageNavToolbar;
import app.editor.listeners.SelectionToolbar;
import app.editor.listeners.ShapeToolbar;
import app.editor.listeners.TextToolbar;
import app.editor.toolbar.ToolButton;
import editor.gesture.GestureTool;

import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.data.sync.SyncEngine;
import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.ui.toolbar.IconButton;
import com.lanlario.lanlario.ui.toolbar.Toolbar;

import java.util.HashMap;

/**
 * Base of the editor toolbar layouts. Holds a navigation bar, a tool bar,
 * an action bar and a container for the context bar of the active tool;
 * subclasses arrange them.
 */
public abstract class EditorToolbarBase extends LinearLayout implements EditorBar {

    /**
     * Activity of the tab, used as the Context for every view built here.
     */
    public final CoreActivity activity;

    public final Toolbar navBar;
    public final Toolbar toolBar;
    public final Toolbar actionBar;
    public final FrameLayout container;
    public final EditorView editorView;

    /**
     * Maps each tool to its button and context panel; the default tool and the colour picker tool
     * have no button, so first is null for them, while second is set for every entry.
     */
    public final HashMap<GestureTool, Pair<ToolButton, EditorToolbar>> toolPairs = new HashMap<>();
    public final ButtonGroup<ToolButton> toolButtons;
    public final IconButton undoButton;
    public final IconButton redoButton;

    /**
     * Params used whenever a context panel is added to the container; subclasses can replace them
     * through setContextBarParams.
     */
    public ViewGroup.LayoutParams contextBarParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    public EditorToolbarBase(final EditorTab editor, final EditorView editorView) {
        super(editor.activity);
        this.activity = editor.activity;
        this.editorView = editorView;

        // Vertical orientation stacks the rows that subclasses add, in the order they add them.
        this.setOrientation(LinearLayout.VERTICAL);

        navBar    = new Toolbar(activity); //back/pages btns
        toolBar   = new Toolbar(activity); //tool toolbar
        actionBar = new Toolbar(activity); //undo/extras btns

        container = new FrameLayout(activity); // context bar of the active tool

        //navigation buttons
        final var backBtn = new IconButton(activity, R.drawable.ic_back, new BackClickListener(this, 1));
        // The navigation bar gets back, pages manager and create pages buttons in that order;
        // create pages opens the new page dialog through MultiActionListener action 0.
        backBtn.setTooltipText("Back");
        navBar.addItem(0, 0, backBtn);

        final var centerMenu = new IconButton(activity, R.drawable.ic_document, new PagesClickListener(this, 1));
        centerMenu.setTooltipText("Pages manager");
        navBar.addItem(0, 0, centerMenu);

        final var addPageButton = new IconButton(activity, R.drawable.ic_plus, new MultiActionListener(editor, 0));
        addPageButton.setTooltipText("Create pages");
        navBar.addItem(0, 0, addPageButton);

        //drawing tools
        toolBar.setGravity(Gravity.CENTER);

        // Each ToolButton binds one editor view tool, and the buttons are added to toolBar in the
        // same order as in toolButtonList below.
        final var drawButton = new ToolButton(editor, editor.getDrawable(R.drawable.ic_draw),
                "Draw tool", editorView.penTool);
        toolBar.addItem(0, 0, drawButton);
        final var highlightButton = new ToolButton(editor, editor.getDrawable(R.drawable.ic_highlight),
                "Highlighter tool", editorView.highlighterTool);
        toolBar.addItem(0, 0, highlightButton);
        final var eraseButton = new ToolButton(editor, editor.getDrawable(R.drawable.ic_erase),
                "Eraser tool", editorView.eraserTool);
        toolBar.addItem(0, 0, eraseButton);
        final var textButton = new ToolButton(editor, editor.getDrawable(R.drawable.ic_text),
                "Text tool", editorView.textTool);
        toolBar.addItem(0, 0, textButton);
        final var shapesButton = new ToolButton(editor, editor.getDrawable(R.drawable.ic_shapes),
                "Shapes tool", editorView.shapeTool);
        toolBar.addItem(0, 0, shapesButton);
        final var mediaButton = new ToolButton(editor, editor.getDrawable(R.drawable.ic_image),
                "Media tool", editorView.imageTool);
        toolBar.addItem(0, 0, mediaButton);
        final var selectButton = new ToolButton(editor, editor.getDrawable(R.drawable.ic_select),
                "Select tool", editorView.selectTool);
        toolBar.addItem(0, 0, selectButton);

        final var toolButtonList = new ToolButton[] {
              drawButton,
              highlightButton,
              eraseButton,
              textButton,
              shapesButton,
              mediaButton,
              selectButton,
        };
        // onItemTapped walks this group's buttons to notify each one whose tool was not tapped.
        this.toolButtons = new ButtonGroup<>(toolButtonList);

        //extra buttons

        //lock button
        if ((Boolean) EditorView.editorLockSetting.get()) {
            // The lock toggle is added only when the editor lock setting is on, which makes it the
            // first action bar item; its ViewportLockListener adds or removes a busy marker on the
            // editor view.
            final var lockIcon = editor.getDrawable(R.drawable.ic_lock);
            actionBar.addItem(0, 0,
                    new ToggleIconButton(activity, null, lockIcon,
                    "Lock viewport", new ViewportLockListener(editorView)));
        }

        //(un)-do buttons
        undoButton = new IconButton(activity, R.drawable.ic_undo, new UndoClickListener(editorView, 1));
        // Undo and redo start disabled; onEditingChanged and onScrollStateChanged change their
        // enabled state later.
        undoButton.setEnabled(false);
        undoButton.setTooltipText("Undo");
        actionBar.addItem(0, 0, undoButton);
        redoButton = new IconButton(activity, R.drawable.ic_redo, new EditorActionListener(editorView, 0));
        redoButton.setEnabled(false);
        redoButton.setTooltipText("Redo");
        actionBar.addItem(0, 0, redoButton);

        //sync and settings btns
        if (SyncEngine.isSyncAvailable()) {
            // Sync is added only when SyncEngine reports sync as available, and settings is always
            // appended last, so the action bar reads lock, undo, redo, sync, settings, with absent
            // items skipped.
            final var syncBtn = new IconButton(activity, R.drawable.ic_sync, new SyncSelectListener(this,0));
            syncBtn.setTooltipText("Sync");
            actionBar.addItem(0, 0, syncBtn);
        }
        final var settingsBtn = new IconButton(activity, R.drawable.ic_settings, new SettingsDeleteListener(this,0));
        settingsBtn.setTooltipText("Settings");
        actionBar.addItem(0, 0, settingsBtn);


        //ui pairs registration
        final var pageToolbar = new PageNavToolbar(editor);
        // The default tool shows the page navigation panel and has no tool button to check.
        toolPairs.put(editorView.defaultTool, new Pair<>(null, pageToolbar));

        final var drawBar = new DrawToolPanel(editor, editorView.penTool);
        toolPairs.put(editorView.penTool, new Pair<>(drawButton, drawBar));

        final var highlightBar = new HighlightToolPanel(editor, editorView.highlighterTool);
        toolPairs.put(editorView.highlighterTool, new Pair<>(highlightButton, highlightBar));

        final var eraserBar = new EraserToolPanel(editor, editorView.eraserTool);
        toolPairs.put(editorView.eraserTool, new Pair<>(eraseButton, eraserBar));

        final var textBar = new TextToolbar(editor, editorView.textTool);
        toolPairs.put(editorView.textTool, new Pair<>(textButton, textBar));

        final var shapeBar = new ShapeToolbar(editor, editorView.shapeTool);
        toolPairs.put(editorView.shapeTool, new Pair<>(shapesButton, shapeBar));

        final var imageBar = new ImageToolPanel(editor, editorView.imageTool);
        toolPairs.put(editorView.imageTool, new Pair<>(mediaButton, imageBar));

        final var selectBar = new SelectionToolbar(editor, editorView.selectTool);
        toolPairs.put(editorView.selectTool, new Pair<>(selectButton, selectBar));

        // The colour picker tool also has no button, so tapping it only swaps the panel.
        final var sketchColBar = new ColorPickerToolbar(editor, editorView.colorPickerTool);
        toolPairs.put(editorView.colorPickerTool, new Pair<>(null, sketchColBar));

        //start listening
        editorView.addOverlay(this);
    }

    /**
     * Shows the context panel of the tapped tool. The container is emptied first, so a tool with
     * no toolPairs entry leaves it empty. For example, tapping the text tool clears the old panel,
     * notifies the six other buttons, checks textButton if it is unchecked and adds textBar with
     * contextBarParams.
     */
    @Override
    public final void onItemTapped(GestureTool tool) {
        this.container.removeAllViews();

        for (final var button : toolButtons.buttons)
            if (button.getTool() != tool)
                button.notifyGroup();

        final var pair = toolPairs.get(tool);
        if (pair == null) return;

        if (pair.first != null && !pair.first.checked)
            pair.first.check();

        if (pair.second != null) {
            // detach the context bar from any previous parent before showing it here
            final View view = (View) pair.second;
            // addView throws IllegalStateException for a child that already has a parent, which is
            // why this detach step has to come before the add.
            final ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup)
                ((ViewGroup) parent).removeView(view);
            this.container.addView(view, contextBarParams);
        }
    }

    /**
     * Both callbacks only set the enabled state: undo follows the editing state flag and redo
     * follows the scroll state flag.
     */
    @Override
    public final void onEditingChanged(boolean state) { undoButton.setEnabled(state); }
    @Override
    public final void onScrollStateChanged(boolean state) { redoButton.setEnabled(state); }

    /**
     * onItemTapped reads this field on every add, so new params take effect from the next panel
     * shown.
     */
    public final void setContextBarParams(final ViewGroup.LayoutParams params) { this.contextBarParams = params; }
}
