/*
 * Shows the note editor screen for the file the activity's view model has in focus, and tears it
 * down again when the screen closes. onShow resets the undo history and either posts a deferred
 * action or calls attachEditor directly, depending on WINDOW_MODE. attachEditor builds the
 * EditorView inside a fixed FrameLayout container. updateLayout then scores every entry of LAYOUTS
 * against the root view size and swaps in the toolbar layout with the highest score. The tab also
 * owns at most one PopupWindow at a time, a lazily built color picker, and the new-page dialog,
 * and it records page changes as undoable actions.
 */
package app.editor;

import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.core.AppLog;
import app.core.CommonUtils;
import app.editor.selection.EditorSelectionListener;
import app.editor.selection.PageChangeAction;
import app.document.Page;
import app.action.BaseScreen;
import app.prefs.BooleanPref;
import app.prefs.SelectionPref;
import app.undo.UndoManager;
import app.util.observers.CallbackList;
import app.imf.file.ImfDataFile;
import editor.bar.EditorBar;
import editor.bar.EditorBarFactories;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.toolbar.color.ColorPickerGroup;
import com.lanlario.lanlario.editor.utils.ToolbarLayout;
import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.ui.DropDownMenu;
import com.lanlario.lanlario.ui.toolbar.ColorPickButton;

import java.security.SecureRandom;
import java.util.Arrays;

import ui.TouchInterceptLayout;

/**
 * Application screen for drawing and editing notes.
 */
public final class EditorTab extends BaseScreen implements EditorSelectionListener {

    /**
     * Undo stack for this tab; onShow and close both empty it by clearing every slot and setting
     * start, end and position to the last index.
     */
    public final UndoManager history = new UndoManager();

    public EditorView editorView;

    /**
     * Focused item taken from the view model in onShow; null before the first show and after
     * close, and showNewPageDialog does nothing while it is null.
     */
    public ImfDataFile file;
    public Uri uri;

    /**
     * Stays attached to the screen's parent while updateLayout swaps the toolbar view inside it,
     * so a layout change never has to touch the parent.
     */
    public FrameLayout container;
    /**
     * Anchor of the popup that is open now; showPopup compares a new anchor against it to treat a
     * second press on the same view as a request to close.
     */
    public View anchorView;
    /**
     * The only popup this tab shows at a time; showPopup dismisses any open one before creating
     * another, and dismissPopup sets this to null.
     */
    public PopupWindow popupWindow;

    /**
     * Built on first use by getColorPicker and dropped by close, so each editor session inflates a
     * new picker.
     */
    public ColorPickerGroup colorPicker;

    static {
        // Reading this field makes sure CommonUtils is initialized before the preferences below.
        SecureRandom random = CommonUtils.random;
    }

    /**
     * Value 0 ("Hide") makes onShow switch the activity to immersive mode before attaching; value
     * 1 attaches straight away.
     */
    public static final SelectionPref<Integer> WINDOW_MODE = new SelectionPref<>(
        "window_mode", 0, new String[]{
            "Hide", "Show",
        }, new Integer[]{0, 1});

    /**
     * Defaults to index 1, which is ToolbarLayout.SINGLE.
     */
    public static final SelectionPref<ToolbarLayout> TOOLBAR_LAYOUT = new SelectionPref<>(
        "toolbar_layout", 1, new String[]{
            "Dual bar always", "Single bar when possible"
        }, new ToolbarLayout[]{ToolbarLayout.DOUBLE, ToolbarLayout.SINGLE});

    public static final BooleanPref ALLOW_SCROLLBARS = new BooleanPref(
        "allow_scrollbars", true);

    /**
     * Factory pair whose bar is installed now; null means no bar has been built yet, which forces
     * updateLayout to rebuild.
     */
    public EditorBarFactories currentLayout;
    /**
     * While true, onPageRangeChanged records nothing; onShow and close both reset it to false.
     */
    public boolean layoutPending = false;

    /**
     * Candidate toolbar layouts. updateLayout keeps the first one with the strictly highest score,
     * so when two scores tie, the earlier entry in this array wins.
     */
    public static final EditorBarFactories[] LAYOUTS = {
        new EditorBarFactories(new com.google.firebase.components.SizeCalculatorImpl(), new ToolFactory()),
        new EditorBarFactories(new EditorServiceLoader(), new ServiceRegistry()),
        new EditorBarFactories(new com.google.android.gms.measurement.internal.a_2(), new ToolFactoryB()),
        new EditorBarFactories(new PageLayoutHandler(), new ToolFactoryC()),
    };

    /**
     * Fallback used by updateLayout when no candidate scores above Integer.MIN_VALUE.
     */
    public static final EditorBarFactories DEFAULT_LAYOUT = LAYOUTS[0];

    public EditorTab(CoreActivity context) {
        super(context, "Editor");
    }

    // ----------------------------------------------------------------------------------------
    // Lifecycle.
    // ----------------------------------------------------------------------------------------

    public final String getPreviousScreen() {
        return "Start";
    }

    @Override
    public final void onShow(TouchInterceptLayout view) {
        super.onShow(view);

        CoreActivity context = activity;
        // Without a focused file there is nothing to edit, so the tab logs a warning and navigates
        // back to the start screen instead of building views.
        file = context.viewModel.getFocusedItem();
        if (file == null) {
            AppLog.logWarning(
                "No file to be displayed by editor. Switching to Start configuration.");
            context.navigate("Start");
            return;
        }

        // Clearing the slots as well as the indices drops references to actions from an earlier
        // session before the editor is rebuilt.
        Arrays.fill(history.actions, null);
        int lastIndex = history.actions.length - 1;
        history.start = lastIndex;
        history.end = lastIndex;
        history.position = lastIndex;

        layoutPending = false;
        if (WINDOW_MODE.getSelectedValue() == 0) {
            context.immersive = true;
            // The flags are cleared before the immersive flags are set, so no bits left from an
            // earlier state remain.
            context.decorView.setSystemUiVisibility(0);
            // Immersive fullscreen: hide status and navigation bars.
            context.decorView.setSystemUiVisibility(3846);
            postToUi(new ViewPostAction(this, view, 0));
        } else {
            attachEditor(view);
        }
    }

    @Override
    public final void close() {
        super.close();

        CoreActivity context = activity;
        context.immersive = false;
        context.decorView.setSystemUiVisibility(0);

        if (editorView != null) {
            // State is saved first, while the tool and the pages are still bound.
            editorView.saveState();
            if (editorView.tool != null) {
                editorView.tool.onDetach();
            }

            editorView.pageView.unbindPage();
            editorView.previousPageView.unbindPage();
            editorView.nextPageView.unbindPage();
            editorView.pageLoader.release();

            // Clearing the reference turns later showPopup and saveState calls into no-ops until
            // attachEditor runs again.
            editorView = null;
        }

        file = null;
        Arrays.fill(history.actions, null);
        int lastIndex = history.actions.length - 1;
        history.start = lastIndex;
        history.end = lastIndex;
        history.position = lastIndex;
        layoutPending = false;

        // A popup left open would still point at views of the closed editor.
        dismissPopup();
        colorPicker = null;
    }

    // ----------------------------------------------------------------------------------------
    // Viewing and editing.
    // ----------------------------------------------------------------------------------------

    public final void attachEditor(ViewGroup parent) {
        CoreActivity context = activity;
        // The editor is created before the layout is chosen because updateLayout hands this same
        // view to the bar factory.
        editorView = new EditorView(context, this);

        editorView.addOverlay(this);
        editorView.setFile(file);

        container = new FrameLayout(context);
        // view must point at the container before updateLayout runs, because updateLayout returns
        // immediately while view is null.
        view = container;
        parent.addView(container);

        // Clearing the current layout makes the following updateLayout rebuild even when the same
        // layout scores highest again.
        currentLayout = null;
        updateLayout();
    }

    public final void updateLayout() {
        if (view == null) return;

        int viewWidth = activity.rootView.getWidth();
        int viewHeight = activity.rootView.getHeight();
        EditorBarFactories bestLayout = null;
        int bestSize = Integer.MIN_VALUE;
        for (EditorBarFactories layout : LAYOUTS) {
            // Each calculator turns the root width and height into a score. For example, scores of
            // 5, 9, 9 and 3 select the second entry, because a later equal score does not replace
            // an earlier one.
            int layoutSize = layout.sizeCalculator.combine(viewWidth, viewHeight);
            if (layoutSize > bestSize) {
                bestSize = layoutSize;
                bestLayout = layout;
            }
        }

        // This can only happen when every calculator returns Integer.MIN_VALUE, because the
        // comparison is strict.
        if (bestLayout == null) {
            AppLog.logError("No valid editor layout was resolved, using default.");
            bestLayout = DEFAULT_LAYOUT;
        }

        // Same layout as before: the existing bar is kept and nothing is rebuilt.
        if (currentLayout == bestLayout) return;

        // The editor view must be detached from the old bar before the new factory adds it to a
        // new parent, since a view can have only one parent.
        if (editorView != null) {
            ViewParent parent = editorView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(editorView);
            }
        }
        container.removeAllViews();

        EditorBar bar =  bestLayout.barFactory.createBar(this, editorView);
        // On failure the container stays empty and currentLayout keeps its old value, so the next
        // updateLayout call tries again.
        if (bar == null) {
            AppLog.logError("LayoutFactory failed to create EditorLayout.");
            return;
        }

        view = (View) bar;
        container.addView(view);

        currentLayout = bestLayout;
    }

    // ----------------------------------------------------------------------------------------
    // Actions.
    // ----------------------------------------------------------------------------------------

    public final void showNewPageDialog(boolean canBeDismissed) {
        if (file == null) return;
        CoreActivity context = activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = inflateView(
                R.layout.new_page, null, true);
        builder.setView(view);
        AlertDialog dialog = builder.create();

        if (canBeDismissed) {
            // Only a dismissable dialog gets the dismiss listener; otherwise closing the dialog
            // triggers nothing from this tab.
            dialog.setOnDismissListener(new DialogDismissListener(this));
        }

        TextView errorText = view.findViewById(R.id.new_page_error_message);

        // Setup size selection menu.
        DropDownMenu sizeMenu = view.findViewById(R.id.new_page_size_menu);
        sizeMenu.addItem(
            "A5 (148 x 210 mm)", null);
        sizeMenu.addItem(
            "A4 (210 x 297 mm)", null);
        sizeMenu.addItem(
            "A3 (297 x 420 mm)", null);
        sizeMenu.addItem(
            "A2 (420 x 594 mm)",null);
        // Index 1 selects A4 by default.
        sizeMenu.select(1);

        // Setup orientation selection menu.
        DropDownMenu orientationMenu = view.findViewById(R.id.new_page_orientation_menu);
        orientationMenu.addItem(
            "Landscape", null);
        orientationMenu.addItem(
            "Portrait", null);
        // Index 0 selects Landscape by default.
        orientationMenu.select(0);

        // Handle selected color menu option.
        TextView colorHeading = view.findViewById(R.id.new_page_color_title);
        ColorPickButton colorPickerButton = view.findViewById(R.id.new_page_color_pick);
        colorPickerButton.setOnClickListener(new ColorPickConfirmListener(this, colorPickerButton, dialog));

        // Handle selected image menu option.
        TextView backgroundButton = view.findViewById(R.id.new_page_background_button);
        backgroundButton.setOnClickListener(new ImagePickListener(this, errorText, backgroundButton));

        // Handle drawn pattern menu option.
        RadioGroup patternRadioGroup = view.findViewById(R.id.new_page_pattern_radio_group);
        RadioButton lineRadioButton = view.findViewById(R.id.new_page_lined_radio_button);
        RadioButton gridRadioButton = view.findViewById(R.id.new_page_grid_radio_button);
        patternRadioGroup.check(R.id.new_page_lined_radio_button);

        DropDownMenu backgroundMenu = view.findViewById(R.id.new_page_background_menu);
        // Each background option carries an action that is handed the color, image and pattern
        // controls, so picking an option changes which controls are shown.
        backgroundMenu.addItem(
            "Color", new ClearVisibilityAction(colorHeading, colorPickerButton, backgroundButton, patternRadioGroup));
        backgroundMenu.addItem(
            "Image", new ShowStatusVisibilityAction(colorHeading, colorPickerButton, backgroundButton, patternRadioGroup));
        backgroundMenu.addItem(
            "Pattern", new ShowPickerVisibilityAction(colorHeading, colorPickerButton, backgroundButton, patternRadioGroup));
        // Starts on the Color option.
        backgroundMenu.select(0);

        // Create new page.
        EditText pageNumberInput = view.findViewById(R.id.new_page_number_input);
        View createButton = view.findViewById(R.id.new_page_create_button);
        // The create listener reads every input when it is clicked, not when the dialog is built,
        // so it always sees the user's final choices.
        createButton.setOnClickListener(new CreatePagesListener(
                this,
                pageNumberInput,
                errorText,
                sizeMenu,
                orientationMenu,
                backgroundMenu,
                colorPickerButton,
                lineRadioButton,
                gridRadioButton,
                dialog
        ));

        View cancelButton = view.findViewById(R.id.new_page_cancel_button);
        cancelButton.setOnClickListener(new DispatchClickListener(dialog,0));

        dialog.show();
    }

    @Override
    public final void onWidthChanged(int aspectId) {
        // The argument is not used; the layout is scored again from the root view's current size.
        updateLayout();
    }

    public final PopupWindow showPopup(
        View child,
        View mAnchorView,
        int width,
        int height,
        boolean allowKeyboardToAppear,
        CallbackList callback
    ) {
        // No editor is attached, so no popup is shown and null is returned.
        if (editorView == null) return null;

        if (popupWindow != null) {
            dismissPopup();
            // A second press on the same anchor closes the popup and returns null; a press on a
            // different anchor closes the old popup and opens the new one.
            if (anchorView == mAnchorView) {
                // Pressed same button a second time, meaning user just wants context menu to close.
                anchorView = null;
                return null;
            }
        }

        anchorView = mAnchorView;

        // Measure popup view so we can do some checks on size before creating popup window.
        int wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Both dimensions are measured as UNSPECIFIED so the child reports its natural size, which
        // the WRAP_CONTENT cases below rely on.
        child.measure(wSpec, wSpec);

        int popupWidth = width;
        if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            popupWidth = child.getMeasuredWidth();
        }
        if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Capped at 80% of the editor height. For example, an editor 1000 px tall and content
            // 1200 px tall give a height of 800.
            height = Math.min(child.getMeasuredHeight(), Math.round(editorView.getHeight() * 0.8f));
        }

        // Center the popup horizontally under the anchor.
        int x = Math.round((float) (anchorView.getWidth() - popupWidth) / 2);

        // Create and show popup.
        popupWindow = new PopupWindow(child, width, height);
        popupWindow.setElevation(2);

        popupWindow.setBackgroundDrawable(getDrawable(R.drawable.dropdown_box));
        popupWindow.setAnimationStyle(0);
        popupWindow.setOutsideTouchable(true);
        // The popup can take focus, and so open the keyboard through INPUT_METHOD_FROM_FOCUSABLE,
        // only when the caller allows it.
        popupWindow.setFocusable(allowKeyboardToAppear);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);

        // The window's dismiss listener gets the caller's callback list, and when that list is
        // present a listener tied to this tab is registered on it too.
        popupWindow.setOnDismissListener(new DismissCallbackListener(this, callback));
        if (callback != null) {
            callback.register(new DismissPopupListener(this));
        }

        popupWindow.showAsDropDown(anchorView, x, 0);
        return popupWindow;
    }

    public final void dismissPopup() {
        if (popupWindow == null) {
            return;
        }

        // Dismissing triggers the window's dismiss listener; the field is cleared afterwards.
        popupWindow.dismiss();
        popupWindow = null;
    }

    public final ColorPickerGroup getColorPicker() {
        if (colorPicker == null) {
            // Inflated once and attached to this tab; later calls return the same instance until
            // close clears it.
            colorPicker = (ColorPickerGroup) activity.inflateWith(
                    R.layout.color_picker, null, true, true);
            colorPicker.attach(this);
        }
        return colorPicker;
    }

    // ----------------------------------------------------------------------------------------
    // Callbacks.
    // ----------------------------------------------------------------------------------------

    @Override
    public final void onPageRangeChanged(
        int oldIndex,
        int newIndex,
        Page from,
        Page to
    ) {
        if (layoutPending) return;
        // No action is recorded when the page did not change, or when oldIndex is -1.
        if (oldIndex == newIndex || oldIndex == -1) return;
        // Pushed onto the history so the page move becomes an undoable action bound to the current
        // editor view.
        history.push(new PageChangeAction(
            editorView, oldIndex, newIndex));
    }

    @Override
    public final void saveState(SharedPreferences.Editor preferences) {
        // The given preferences editor is not used; saving is delegated to the editor view, if
        // there is one.
        if (editorView != null) {
            editorView.saveState();
        }
    }
}
