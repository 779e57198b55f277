/*
 * Toolbar for the selection tool. It has a dropdown for box or lasso mode, then copy, paste,
 * bring-to-front, send-to-back, select-all and delete buttons and a type filter, and each listener
 * gets the shared SelectionTool. The constructor also writes back into that tool, setting its type
 * filter from the filter button and its toolbar reference to this instance.
 */
package app.editor.listeners;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;

import app.editor.EditorTab;
import app.editor.toolbar.DropdownPicker;
import app.editor.toolbar.SimpleDropdownItem;
import app.editor.toolbar.TypeFilterButton;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.ui.toolbar.IconButton;
import editor.tools.SelectionControls;
import editor.tools.SelectionTool;

import java.util.List;

/**
 * The ViewConstructor lint check is suppressed because this view is built with editor objects and
 * not only a Context.
 */
@SuppressLint({"ViewConstructor"})
public final class SelectionToolbar extends EditorToolbar implements SelectionControls {
    public boolean active;
    public final IconButton copyButton;
    public final IconButton pasteButton;
    public final IconButton deleteButton;
    public final IconButton bringFrontButton;
    public final IconButton sendBackButton;
    public final SelectionTool state;

    public SelectionToolbar(EditorTab tab, SelectionTool state) {
        super(tab);
        active = false;
        this.state = state;
        SimpleDropdownItem option1 = new SimpleDropdownItem("Box select",
                (Drawable) tab.getDrawable(R.drawable.ic_select_box), new DeferredTask(state, 0));
        SimpleDropdownItem option2 = new SimpleDropdownItem("Lasso select",
                (Drawable) tab.getDrawable(R.drawable.ic_lasso), new FunctionAssignTask(state));
        // Holds exactly two options, box first and lasso second.
        DropdownPicker selPicker = new DropdownPicker(tab, "select_tool_mode", List.of(option1, option2));
        selPicker.setTooltipText("Select mode");
        addItem(0.0f, 0.0f, selPicker);

        addSpacer();

        this.copyButton = new IconButton(this.activity, R.drawable.ic_copy, "Copy selected",
                new CopySelectionListener(state, 0));
        addItem(0.0f, 0.0f, this.copyButton);

        this.pasteButton = new IconButton(this.activity, R.drawable.ic_paste, "Paste selected",
                new PasteSelectionListener(state));
        addItem(0.0f, 0.0f, this.pasteButton);

        this.bringFrontButton = new IconButton(this.activity, R.drawable.ic_bring_front, "Bring to front",
                new BringForwardListener(state, 0));
        addItem(0.0f, 0.0f, this.bringFrontButton);

        this.sendBackButton = new IconButton(this.activity, R.drawable.ic_send_back, "Send to back",
                new ToolActionListener(state, 0));
        addItem(0.0f, 0.0f, this.sendBackButton);

        PageToggleListener selectAll = new PageToggleListener(this, state);
        // Select all is not kept in a field, unlike the other action buttons.
        addItem(0.0f, 0.0f, new IconButton(this.activity, R.drawable.ic_selectall, "Select all", selectAll));

        this.deleteButton = new IconButton(this.activity, R.drawable.ic_delete, "Delete selected",
                new ActionClickListener(state, 0));
        addItem(0.0f, 0.0f, this.deleteButton);

        TypeFilterButton filter = new TypeFilterButton(tab, "select_typesel");
        // The tool's filter comes from the button's current selection, so the tool starts with the
        // filter the button shows.
        state.toolFilter = filter.getTypeSelection();
        addItem(0.0f, 0.0f, filter);

        // Assigned last, after every button field is set, so the tool gets a fully built toolbar.
        state.toolbar = this;
    }
}
