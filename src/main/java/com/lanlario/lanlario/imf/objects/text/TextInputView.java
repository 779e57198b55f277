package com.lanlario.lanlario.imf.objects.text;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.SuggestionSpan;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.k_2;

import app.editor.ViewPostAction;

import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.editor.views.WrappedPageObjectView;

import editor.gesture.GestureTool;

import java.util.Objects;
import java.util.function.Consumer;

import app.editor3.TextPageObjectView;

import selection.Wrappable;

import app.editor.spans.SizeSpan;

import app.text.edit.SpanEditText;
import app.text.edit.TextEditTask;

import ui.OnTrueRunner;
import ui.TouchInterceptLayout;

import app.textedit.DirectWritingController;
import app.textedit.PostEditTask;

/**
 * An editable text view bound to an {@link ImfText}.
 * <p>
 * The view registers itself as a listener of the {@link ImfText} it refers to, and commits
 * its text back to it when editing ends.
 * </p>
 */

@SuppressLint("ViewConstructor")
public final class TextInputView extends SpanEditText implements Wrappable, ImfText.TextObjectListener, ActionMode.Callback {

    /// Spannable Editable

    public static final Editable.Factory EDITABLE_FACTORY = new Editable.Factory() {
        // An EditableText source is returned as is rather than copied, so the view edits the exact
        // buffer it was given. Any other source is wrapped in EditableText, so the no-op replace
        // check always applies.
        @NonNull
        @Override
        public Editable newEditable(@NonNull CharSequence source) {
            return (source instanceof EditableText) ? ((EditableText) source) : new EditableText(source);
        }
    };
    /**
     * Same rule as the editable factory. Spannables built by the view are always EditableText
     * instances.
     */
    public static final Spannable.Factory SPANNABLE_FACTORY = new Spannable.Factory() {
        @NonNull
        @Override
        public Spannable newSpannable(CharSequence source) {
            return (source instanceof EditableText) ? ((EditableText) source) : new EditableText(source);
        }
    };

    /// Fields

    public final boolean initialized;
    public final TextPageObjectView wrapper;
    public final ImfText imfText;

    /**
     * When null, onDraw draws no border.
     */
    public Paint borderPaint; // The border paint.

    /**
     * When true, getWidthMode reports STATIC and the wrapper keeps the width. Otherwise the width
     * follows the text.
     */
    public boolean fixedWidth = false;
    public boolean popupMenuEnabled = false;

    /**
     * @param wrapper The wrapper.
     * @param text The text data.
     */
    public TextInputView(TextPageObjectView wrapper, ImfText text) {
        super(wrapper.getEditor().getCore());

        this.wrapper = wrapper;
        this.imfText = text;

        // Apply text settings
        setTextColor(Color.BLACK);

        // The option value can be null before it is set. In that case the soft keyboard is shown
        // on focus.
        Object showSoftInput = DirectWritingController.showSoftKeyboardOption.value;
        setShowSoftInputOnFocus((Boolean) (showSoftInput != null ? showSoftInput : Boolean.TRUE));
        setLongClickable(true);

        // The factories must be installed before bindText below, so the bound buffer is an
        // EditableText.
        setEditableFactory(EDITABLE_FACTORY);
        setSpannableFactory(SPANNABLE_FACTORY);

        // setImportantForAutofill exists only from API 26.
        if (Build.VERSION.SDK_INT >= 26) setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);

        // Apply the text
        bindText(text);

        // Register change listener
        text.addListener(this);
        // Lets onPrepareActionMode strip the long-press selection menu.
        setCustomSelectionActionModeCallback(this);

        // Set last. The setText override accepts calls made during construction, including any
        // from the superclass constructor, and ignores all calls after this point.
        initialized = true;
    }

    ///  For Editing Text

    public boolean ignoreSelectionChanges = false;

    /**
     * Ends editing, optionally committing the changes made to this text field back to the parent.
     *
     * @param commit Whether to commit the text to the IMF text first.
     */
    public void endEditing(boolean commit) {
        // The text is committed before focus is cleared. Clearing focus runs
        // onFocusChanged(false), which detaches the tool's text watcher.
        if (commit) imfText.syncFromEditor(this);
        if (wrapper != null) {
            final EditorView editor = wrapper.getEditor();
            editor.core.endInput(this);

            this.clearFocus();
            editor.pageView.clampPov();

            // clearFocus may already have reset focusedObject through onFocusChanged. This check
            // then prevents a second page refresh.
            if (editor.focusedObject == imfText) {
                editor.focusedObject = null;
                editor.refreshPages();
            }
        }
        // Ends any open IME composition so its composing region does not outlive the edit.
        clearComposingText(); // Clear composing text

        // Clear suggestion spans
        final SpannableStringBuilder text = getText();
        // Keyboard suggestion spans are stripped from the view's buffer once editing ends.
        for (SuggestionSpan span : getText().getSpans(0, text.length(), SuggestionSpan.class)) {
            text.removeSpan(span);
        }
    }

    /**
     * Marks whether the edit is kept. A kept edit is written into the IMF text at once, so its
     * text data is up to date before an undo action reads it; a dropped one changes nothing.
     *
     * @param modified Whether the text was changed and is kept.
     */
    public void setModified(boolean modified) {
        if (modified) imfText.syncFromEditor(this);
    }

    /**
     * Refreshes the editor and handles any readjustments.
     */
    public void refreshEditor() {
        if (wrapper != null) {
            wrapper.updateWrapped();
            // The editor only scrolls away from the keyboard while this view holds focus.
            if (isFocused()) wrapper.getEditor().avoidKeyboard(this);
        }
    }

    /**
     * Sets the text to the given {@link SpannableStringBuilder} with selection
     * and text changes ignored.
     *
     * @param text The text string.
     */
    public void setTextSilently(SpannableStringBuilder text) {
        // While set, selection changes are not reported to the tool and onTextChanged posts no
        // TextEditTask.
        ignoreSelectionChanges = true;

        // The selection is restored after the swap. The new text must be at least as long as the
        // old selection end, or setSelection fails.
        int start = getSelectionStart();
        int end = getSelectionEnd();

        // Calls super.setText because this class's setText ignores calls once initialized.
        super.setText(text, BufferType.EDITABLE);
        setSelection(start, end);

        refreshEditor();
        ignoreSelectionChanges = false;
    }

    /**
     * Executes the given consumer with the tool if it is
     * editing this text.
     *
     * @param action The consumer.
     */
    public void withTool(Consumer<DirectWritingController> action) {
        if (wrapper == null) return;
        GestureTool tool = wrapper.getEditor().getTool();
        // The action runs only while the direct-writing tool is editing this very view.
        if (tool instanceof DirectWritingController && ((DirectWritingController) tool).editText == this) {
            action.accept(((DirectWritingController) tool));
        }
    }

    ///  Editable Text and Spannable Text

    /**
     * Editable text that skips replacements which would leave its content unchanged.
     */
    public static final class EditableText extends SpannableStringBuilder {

        /**
         * Initializes the editable text with an empty spannable string.
         */
        public EditableText() {
            super();
        }

        /**
         * @param text The base text.
         */
        public EditableText(CharSequence text) {
            super(text);
        }

        /**
         * The replacement is skipped only when the target and source ranges match and the source
         * equals the whole content, which leaves the text unchanged. For example, replacing [0,5)
         * of "hello" with "hello"[0,5) does nothing. Either way, this builder is returned.
         */
        @Override
        public SpannableStringBuilder replace(int st, int en, CharSequence source, int start, int end) {
            if (st != start || en != end || !source.toString().equals(this.toString())) super.replace(st, en, source, start, end);
            return this;
        }
    }

    /**
     * Reapplies the alignment and text when the {@link ImfText} has changed.
     */
    @Override
    public void onEditorChanged(BaseImfText text) {
        // Every text object fires this event to all its listeners, so events for other objects are
        // ignored.
        if (text != imfText) return;
        imfText.applyAlignment(this);
        // Resetting the current buffer forces a relayout with the new alignment and spacing. The
        // factory hands the same EditableText back.
        super.setText(getText(), BufferType.EDITABLE);
    }

    ///  Layout and Trivial

    @Override
    public void setText(CharSequence text, BufferType type) { // ignored once initialized
        if (!initialized) super.setText(text, type);
    }

    @NonNull
    @Override
    public SpannableStringBuilder getText() {
        // Never null at this point. The factories ensure the buffer is always a
        // SpannableStringBuilder.
        return ((SpannableStringBuilder) Objects.requireNonNull(super.getText()));
    }

    @Nullable
    @Override
    public String[] getAutofillHints() {
        // Autofill hints are disabled for this view.
        return null;
    }

    @Override
    public void setAutofillHints(@Nullable String... autofillHints) {
        // Ignore set requests
    }

    @Override
    public void invalidate() {
        // No-op call, total layout is managed by us
    }

    public WrappedPageObjectView.LayoutMode getHeightMode() {
        return WrappedPageObjectView.LayoutMode.DYNAMIC;
    }

    public WrappedPageObjectView.LayoutMode getWidthMode() {
        return fixedWidth ? WrappedPageObjectView.LayoutMode.STATIC : WrappedPageObjectView.LayoutMode.DYNAMIC;
    }

    public TextPageObjectView getWrapper() {
        return wrapper;
    }

    /**
     * One third, matching the factor of 3 applied in setDefaultFontSize. For example, a 12 unit
     * size becomes 36 px in the view and maps back to 12.
     */
    public float getXScale() {
        return 0.33333334f * 1.0f;
    }

    public float getYScale() {
        return 0.33333334f * 1.0f;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The border is inset by 1 px so its edges are not clipped. It is drawn before the text,
        // so the text paints over it.
        if (this.isFocused() && borderPaint != null)
            canvas.drawRect(1f, 1f, getWidth() - 1, getHeight() - 1, borderPaint);
        super.onDraw(canvas);
    }

    @Override
    public void bindText(ImfText text) {
        // Only this view's own text is rebound.
        if (text != imfText) return;
        final SpannableStringBuilder spannedText = text.getText();
        final SizeSpan[] spans = spannedText.getSpans(0, spannedText.length(), SizeSpan.class);

        // Only the first SizeSpan returned sets the default font size. Text with no SizeSpan keeps
        // the current size.
        if (spans.length > 0) {
            setDefaultFontSize(spans[0].size);
        }
        // The copy constructor copies the characters and spans, so edits here do not reach imfText
        // until syncFromEditor runs.
        super.setText(new EditableText(spannedText), BufferType.EDITABLE);
    }

    ///  Scale and Style Updates

    public void setDefaultFontSize(float unscaledTextSize) {
        // The view works at 3x page size. For example, 10 becomes 30 px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, unscaledTextSize * 3.0f);
        refreshEditor();
    }

    /**
     * @param fixedWidth Whether to fix the width.
     */
    public void setFixedWidth(boolean fixedWidth) {
        // When the value is unchanged, the editor is not relaid out.
        if (this.fixedWidth == fixedWidth) return;
        this.fixedWidth = fixedWidth;
        refreshEditor();
    }

    /**
     * @param paint The paint to use, or {@code null} to disable.
     */
    public void setBorderPaint(Paint paint) {
        this.borderPaint = paint;
    }

    /**
     * @param enabled The enabled state.
     */
    public void setPopupMenuEnabled(boolean enabled) {
        this.popupMenuEnabled = enabled;
    }

    /// Handle Back Pressed

    /**
     * When the back key is pressed, commits the text to the IMF text.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // This runs for both the down and up events of one back press. The event is still passed
        // on afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            post(new k_2(this, 2));
            imfText.syncFromEditor(this);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * @param actionCode The action code.
     */
    @Override
    public void onEditorAction(int actionCode) {
        // Any IME editor action, such as Done, commits and ends editing.
        super.onEditorAction(actionCode);
        endEditing(true);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are handled only when no view is being edited or this view is the edited one.
        // Otherwise they fall through to the page.
        if (wrapper == null) return false;
        GestureTool tool = wrapper.getEditor().getTool();
        if (tool instanceof DirectWritingController) {
            TextInputView editText = ((DirectWritingController) tool).editText;
            if (editText == null || this == editText) return super.onTouchEvent(event); // disable interacting with other objects
        }
        return false;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Focus is granted only while the direct-writing tool is active, and not while another
        // view is being edited.
        GestureTool tool = wrapper.getEditor().getTool();
        if (tool instanceof DirectWritingController) {
            TextInputView editText = ((DirectWritingController) tool).editText;
            if (editText == null || editText == this) return super.requestFocus(direction, previouslyFocusedRect);
        }
        return false;
    }

    /**
     * @param selectionStart The selection start.
     * @param selectionEnd The selection end.
     */
    @Override
    public void onSelectionChanged(int selectionStart, int selectionEnd) {
        super.onSelectionChanged(selectionStart, selectionEnd);
        // Selection moves reach the tool except during setTextSilently.
        if (!ignoreSelectionChanges) withTool(tool -> {
            tool.notifyStateChanged(0xffffffff);
        });
    }

    /**
     * @param focused Whether the view is focused.
     * @param direction The focus direction.
     * @param previouslyFocusedRect The previously focused rectangle.
     */
    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        GestureTool tool = wrapper.getEditor().getTool();
        if (!(tool instanceof DirectWritingController)) return;
        DirectWritingController controller = ((DirectWritingController) tool);
        if (focused) {
            // Locking the controller makes swapping editText and closing the previous editor one
            // step for other focus changes on the same controller.
            synchronized (controller) {
                if (controller.editText != this) {
                    if (controller.editText != null) {
                        controller.closeTextEditor();
                    }
                    controller.editText = this;

                    // Every new focus starts with the long-press menu disabled.
                    setPopupMenuEnabled(false);

                    if ((Boolean) DirectWritingController.showSoftKeyboardOption.get()) {
                        // Run now if the touch layout is ready, otherwise queue the task
                        TouchInterceptLayout touchLayout = controller.activity.rootView;
                        PostEditTask task = new PostEditTask(controller, this);
                        // If the touch layout is not ready, the task is queued and runs once the
                        // layout becomes ready.
                        if (touchLayout.intercepting) {
                            task.run();
                        } else {
                            touchLayout.interceptEvents.listeners.add(new OnTrueRunner(task));
                        }
                    } else {
                        controller.editor.post(new ViewPostAction(controller, this, 1));
                    }
                }
            }
            final EditorView editor = wrapper.getEditor();

            if (editor.focusedObject != imfText) {
                editor.focusedObject = imfText;
                if (imfText != null) editor.refreshPages();
            }
        } else {
            synchronized (controller) {
                // Focus loss detaches the tool's watcher from this view.
                controller.detachTextWatcher(this);
            }
            final EditorView editor = wrapper.getEditor();
            // The editor's focus is cleared only if it still points at this object, so an object
            // that has since taken focus keeps it.
            if (editor.focusedObject == imfText) {
                editor.focusedObject = null;
                editor.refreshPages();
            }
        }
    }

    /**
     * @param start  the start of the range of text being replaced.
     * @param before the length of text being replaced.
     * @param count  the number of characters being replaced.
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        super.onTextChanged(text, start, before, count);

        // Handle changes
        if (!ignoreSelectionChanges) post(new TextEditTask(this, text, start, before, count));
    }

    //// ActionMode Callback for Long Click

    /**
     * @param mode The action mode.
     * @param menu The menu.
     * @return {@code true}
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    /**
     * Clears the menu unless the popup menu is enabled.
     *
     * @param mode The action mode.
     * @param menu The menu.
     * @return {@code true}
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The menu is emptied, but returning true keeps the action mode, and with it the selection
        // handles, alive.
        if (!popupMenuEnabled) menu.clear();
        return true;
    }

    /**
     * @param mode The action mode.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }

    /**
     * @param mode The action mode.
     * @param item The item.
     * @return {@code false}
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // No item is reported as handled, so the view's default item actions run.
        return false;
    }

}
