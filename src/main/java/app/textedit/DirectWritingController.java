package app.textedit;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Pair;
import android.view.View;

import app.core.AppLog;
import app.core.Bounds;
import app.core.ReentryGuard;
import app.core.TextMeasurer;
import app.document.Page;
import app.editor.action.TransformAction;
import app.editor.model.EditorPage;
import app.editor.selection.TouchTracker;
import app.editor.spans.ColorSpan;
import app.editor.spans.FontSpan;
import app.editor.spans.SerializableSpan;
import app.editor.spans.SizeSpan;
import app.buttons.ToggleIconButton;
import app.editor.ui.Toggleable;
import app.document.PageElement;
import app.editor3.PageView;
import app.editor3.TextPageObjectView;
import app.editor3.TextEditHost;
import app.imf.file.ImageBookConsumer;
import app.imf.file.MappingFunction;
import app.prefs.BooleanPref;
import app.prefs.DropDownPref;
import app.resource.FontSource;
import app.sync.files.MapperFunction;
import app.toolbar.DropdownToolbarGroup;
import app.util.callback.FloatCallback;
import app.util.callback.IntCallback;
import app.util.callback.ResultHandler;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.editor.views.BoundComponentView;
import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.imf.objects.text.BaseImfText;
import com.lanlario.lanlario.imf.objects.text.ImfText;
import com.lanlario.lanlario.imf.objects.text.ImfTextObject;
import com.lanlario.lanlario.imf.objects.text.TextInputView;

import editor.gesture.EditorTouchHandler;
import handwriting.InkTool;
import transform.TransformChild;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * This controller provides a global tool for creating either digital handwritten text input
 * or direct keyboard text input from any area of the page canvas.
 */
public final class DirectWritingController extends EditorTouchHandler implements
        FloatCallback, IntCallback, ResultHandler,
        TransformChild.TransformListener, ImfText.TextObjectListener {

    public static final BooleanPref showSoftKeyboardOption = new BooleanPref("show_soft_keyboard", true);
    public static final BooleanPref directWritingEnabledOption = new BooleanPref("direct_writing_enabled", true);
    /**
     * The three arrays are parallel: key, display name and model factory share an index. Entry 0
     * is the default.
     */
    @SuppressWarnings("unchecked") public static final DropDownPref<Function<DirectWritingController, InkTool>>
            directWritingModelOption = new DropDownPref<>(
                    "direct_writing_model",
                    0,
                    new String[] {
                            "EN_US",
                            "EN_UK",
                            "EN_PH",
                            "DE",
                            "FR",
                            "IT",
                            "ES",
                            "ID",
                    },
                    new String[] {
                            "English (United States)",
                            "English (Great Britain)",
                            "English (Philippines)",
                            "German",
                            "French",
                            "Italian",
                            "Spanish",
                            "Indonesian",
                    },
                    new Function[] {
                            new MapFunction(0),
                            new MapperFunction(1),
                            new PhilippineEnglishModelFunction(),
                            new ModelOrCheckFunction(0),
                            new FrenchModelFunction(),
                            new MappingFunction(1),
                            new SpanishModelFunction(),
                            new IndonesianModelFunction()
                    });

    /** Provider of formatting options in the context menu. */
    public final DropdownToolbarGroup inputController = new DropdownToolbarGroup(
            editor,
            new BoundsSupplier(this, 0),
            new SelectionSupplier(this, 0),
            new WidgetFilter());

    public ResultHandler formatListener;
    public FontSource currentFormat;
    /** Writing color set in the context menu. */
    public int textColor = Color.BLACK;
    public boolean bold;
    public boolean italic;
    public boolean underlined;
    public FloatCallback sizeListener;
    /** Writing size. */
    public float textSize = 30;
    public ToggleIconButton underlineToggle;
    public ToggleIconButton boldToggle;
    public ToggleIconButton italicToggle;
    public IntCallback colorListener;

    /** The cursor position at which the pending spans were queued. */
    public int selectionAnchor;

    /** Run on each selection change of the edited text, to keep the controls in step. */
    public final SelectionListeners spanListeners = new SelectionListeners();

    /** Spans queued while the selection is collapsed. */
    public final ArrayList<SerializableSpan> pendingSpans = new ArrayList<>();
    public final Paint selectionPaint = new Paint();

    public final InkTool directWritingHandler;
    public final RoundHandleView startHandle = new RoundHandleView(this);
    public final ArrowHandleView endHandle = new ArrowHandleView(this);
    /** The marquee rectangle. */
    public RectF selectionRect;
    public final Bounds pendingBounds = new Bounds();
    /** Set while the controls are updated from the selection, so no spans get applied. */
    public boolean applyingSpan = false;
    /** The X coordinate where the selector was first tapped. */
    public float startX;
    /** The Y coordinate where the selector was first tapped. */
    public float startY;
    public TextInputView editText;

    public DirectWritingController(EditorView editor) {
        super(editor);

        // Click handling is taken from interactionEnabled once, at construction.
        clickEnabled = interactionEnabled;

        InkTool model = null;
        // An unset preference counts as enabled. directWritingHandler stays null when disabled or
        // when no factory is selected, so every use checks for null.
        Object enabled = directWritingEnabledOption.value;
        if ((Boolean) (enabled != null ? enabled : Boolean.TRUE)) {
            Function<DirectWritingController, InkTool> f = directWritingModelOption.getSelectedValue();
            if (f != null) {
                model = f.apply(this);
            }
        }
        this.directWritingHandler = model;

        // Handles stay hidden until a text view is bound.
        startHandle.setVisibility(View.GONE);
        endHandle.setVisibility(View.GONE);

        selectionPaint.setAntiAlias(true);
        selectionPaint.setColor(EditorView.selectionFillColor);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeWidth(TextMeasurer.dpToPx(0.5f));
        // Dashed marquee outline, 0.5dp wide, with 5dp dashes and 2.5dp gaps.
        selectionPaint.setPathEffect(new DashPathEffect(new float[] { TextMeasurer.dpToPx(5), TextMeasurer.dpToPx(2.5f)}, 0));
    }

    @Override public void onAttach() {
        super.onAttach();
        EditorView editor = this.editor;

        editor.clearSelection();
        editor.setTouchEventIntercepted(false);

        // Make every text object show its edit text.
        PageView pageView = editor.getPageView();
        if (pageView != null) {
            for (int i = 0, len = pageView.getObjectViewNum(); i < len; ++i) {
                EditorPage objectView = pageView.getObjectViewAt(i);
                if (objectView instanceof TextEditHost textEditHost) {
                    textEditHost.ensureEditText();
                }
            }
        }

        // The handles are added as overlays here and removed again in onDetach.
        editor.appendChild(startHandle);
        editor.appendChild(endHandle);
    }

    @Override public void onDetach() {
        // Commit editing first, while the handles and the toolbar still exist.
        finishEditing();

        // Hide the toolbar.
        inputController.hide();

        EditorView editor = this.editor;
        editor.removeChild(endHandle);
        editor.removeChild(startHandle);

        // Remove focus from all TextEditViews.
    	PageView pageView = editor.getPageView();
    	if (pageView != null) {
            for (int i = 0, len = pageView.getObjectViewNum(); i < len; ++i) {
                EditorPage objectView = pageView.getObjectViewAt(i);
                if (objectView instanceof TextEditHost textEditHost) {
                    textEditHost.disableFocus();
                }
            }
        }
    }

    @Override public void onDeactivate() {
        super.onDeactivate();
        finishEditing();

        // Make every text object show its edit text.
    	PageView pageView = editor.getPageView();
    	if (pageView != null) {
            for (int i = 0, len = pageView.getObjectViewNum(); i < len; ++i) {
                EditorPage objectView = pageView.getObjectViewAt(i);
                if (objectView instanceof TextEditHost textEditHost) {
                    textEditHost.ensureEditText();
                }
            }
    	}
    }

    @Override public void onStop() {
        finishEditing();
    }

    /**
     * Binds this controller to an editable text.
     *
     * @param editText The text view that is being edited.
     */
    public synchronized void attachTextWatcher(TextInputView editText) {
        // Binding goes ahead only for the view already stored in editText, so the field must be
        // set before calling. The updater is posted so it reads the selection once the current
        // message has been handled.
        if ((this.editText != editText)) {
            return;
        } else if (this.editText == editText) {
            SelectionSpanUpdater updater = new SelectionSpanUpdater(this);
            CoreActivity.mainHandler.post(updater);
        }

        if (directWritingHandler != null)
            directWritingHandler.relayout();

        TextPageObjectView component = editText.getWrapper();
        component.addListener(this);

        spanListeners.listeners.clear();
        editText.withTool(new ImageBookConsumer(editText, 2));

        editText.imfText.addListener(this);

        startHandle.bind(component);
        endHandle.bind(component);
        inputController.rebuild(true);
        inputController.show();
    }

    /**
     * Runs the commit task for the given text view.
     */
    public synchronized void detachTextWatcher(TextInputView editText) {
        if (editText==null)
            return;
        // The commit runs through ReentryGuard keyed on the text view.
        ReentryGuard.runGuarded(editText, new TextCommitTask(this, editText));
    }

    /**
     * Replaces the selected text with the given text.
     *
     * @param text The text to insert.
     */
    public void replaceSelectedText(CharSequence text) {
        TextInputView editText = this.editText;
        if (editText == null)
            return;
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();

        // A missing selection (-1) or a range beyond the text is ignored, not replaced.
        if (start >= 0 && start <= editText.length() && end >= start && start <= editText.length()) {
            editText.getText().replace(start, end, text);
        }
    }

    /** Applies a span to the current selection or at the cursor, if nothing is selected. */
    public void applySpan(SerializableSpan serializableSpan) {
        TextInputView editText = this.editText;
        if (editText == null) {
            AppLog.logWarning("Cannot apply span to null EditText.");
            return;
        } else {
            applySpanRange(serializableSpan, editText.getSelectionStart(), this.editText.getSelectionEnd());
        }
    }

    /**
     * Applies a character span to a specific range in the EditText.
     *
     * @param span The character span.
     * @param start Span start index.
     * @param end Span end index.
     */
    public void applySpanRange(SerializableSpan span, int start, int end) {
        TextInputView editText = this.editText;
        if (editText == null) {
            AppLog.logWarning("Cannot apply span to null EditText.");
            return;
        } else if (applyingSpan) {
            return;
        } else if (start == -1 || end == -1) {
            return;
        } else if (end < start) {
            AppLog.logError("Span end before start, not applying span");
            return;
        }

        // If no text is selected, queue the span at the cursor.
        if (start == end) {
            pendingSpans.add(span);
            selectionAnchor = start;
            return;
        }

        SpannableStringBuilder editable = editText.getText();
        // Only spans of the same class as the new one are reconciled.
        SerializableSpan[] spans = editable.getSpans(start, end, span.getClass());

        // Iterate through spans in the selection.
        for (SerializableSpan oldSpan : spans) {
            int spanStart = editable.getSpanStart(oldSpan);
            int spanEnd = editable.getSpanEnd(oldSpan);

            // A different span of this class is cut back to the parts outside the selection. For
            // example, an old span over 2..10 with a selection of 4..6 keeps 2..4, and a copy
            // covers 6..10.
            if (!span.equalsSpan(oldSpan)) {
                editable.removeSpan(oldSpan);

                // Keep the part of the old span before the selected range.
                boolean spanCopied = false;
                if (spanStart < start) {
                    // INCLUSIVE_EXCLUSIVE lets text typed at the left edge join the kept part but
                    // not text typed at the selection start.
                    editable.setSpan(oldSpan,
                            spanStart,
                            start,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanCopied = true;
                }

                // Keep the part of the old span after the selected range, on a copy if needed.
                if (spanEnd > end) {
                    if (spanCopied) {
                        // A span object sits at a single range in a Spannable, and setSpan on the
                        // same object moves it. The right-hand part therefore needs its own copy
                        // when the left part was kept.
                        oldSpan = oldSpan.copy();
                    }

                    editable.setSpan(oldSpan,
                            end,
                            spanEnd,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                continue;
            }

            // Avoid inserting a span that is inside an existing one.
            if (start >= spanStart && end <= spanEnd) {
                return;
            }

            // Otherwise extend the new span over the existing one and drop it.
            if (spanStart < start) {
                start = spanStart;
            }

            if (spanEnd > end) {
                end = spanEnd;
            }

            editable.removeSpan(oldSpan);
        }

        int length = editable.length();
        // Clamped to the text so a merged range cannot leave the buffer.
        int min = Math.max(start, 0);
        int max = Math.min(end, length);
        // INCLUSIVE_INCLUSIVE makes text typed at either edge take on the format.
        editable.setSpan(span, min, max, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        this.editText.setTextSilently(editable);
    }

    @Override public void onEditorChanged(BaseImfText rootText) {
        TextInputView editText = this.editText;
        // Listeners on texts other than the edited one are removed when they fire.
        if (editText == null || editText.imfText != rootText) {
            rootText.removeListener(this);
        } else {
            startHandle.bind(null);
            endHandle.bind(null);
            startHandle.bind(this.editText.getWrapper());
            endHandle.bind(this.editText.getWrapper());
        }
    }

    /** Applies a foreground color span when the color changes. */
    @Override public void onValue(int value) {
        // The color is stored even without an edit text, so the next inserted text uses it. A span
        // is added only on a real change.
        boolean changed = textColor != value;
        textColor = value;
        if (editText == null || !changed)
            return;

        applySpan(new ColorSpan(value));
    }

    /** Applies a {@link FontSpan} when the font changes. */
    @Override public void onResult(FontSource result) {
        // Fonts are compared by reference. The span takes the current bold and italic fields.
        boolean changed = currentFormat != result;
        currentFormat = result;
        if (editText == null || result == null || !changed)
            return;

        FontSpan span = new FontSpan(result, bold, italic);
        applySpan(span);
    }

    /**
     * Applies a {@link SizeSpan} when the text size changes.
     */
    @Override public void onProgress(float progress) {
        float size = progress;

        // Exact float comparison; any different value counts as a change.
        boolean changed = textSize != size;
        textSize = size;

        if (editText == null || !changed)
            return;

        applySpan(new SizeSpan(size));
    }

    @Override public void onTouchDown(TouchTracker tracker) {
        super.onTouchDown(tracker);
        if (editText != null && directWritingHandler != null) {
            directWritingHandler.updateLayout();
        }
    }

    @Override public void onTapUnhandled(TouchTracker tracker) {
        synchronized (this) {
            // Ignore taps while handwritten strokes are pending.
            if (directWritingHandler != null && directWritingHandler.hasStrokes()) {
                return;
            }

            // If a text is being edited, finish it instead.
            if (editText != null) {
                finishEditing();
                return;
            }

            // Ensure the size is usable.
            if (textSize < 6f) {
                FloatCallback sizeListener = this.sizeListener;
                if (sizeListener != null) {
                    sizeListener.onProgress(6f);
                }
            }

            // Otherwise, add a text object at the tap.
            ImfTextObject imfTextObject = new ImfTextObject(
                    file,
                    new RectF(tracker.pageX, tracker.pageY, tracker.pageX, tracker.pageY),
                    false);

            // Shift the text up by its measured height.
            Pair metrics = TextMeasurer.measureText(
                    View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    "",
                    textSize,
                    imfTextObject.getAlignment().textAlignment,
                    imfTextObject.letterSpacing.value,
                    imfTextObject.lineSpacing.value);
            if (metrics == null) {
                AppLog.logError("Could not measure text.");
            } else {
                // Measured with an empty string and a fixed 10px width. The pair's second value is
                // the line height, so the frame moves up by one line and the text sits above the
                // tap.
                imfTextObject.transform.transform.rect.offset(0.0F, -((Integer) metrics.second).intValue());
            }

            ReentryGuard.runGuarded(this,
                    new TextInsertTask(this, imfTextObject, textSize,
                            textColor, currentFormat,
                            bold, italic, underlined));
        }
    }

    /**
     * While editing with a model, gestures become handwriting strokes. Otherwise a marquee starts
     * as a zero-size rectangle at the touch.
     */
    @Override public void onGestureStart(TouchTracker tracker) {
        if (editText != null && directWritingHandler != null) {
            directWritingHandler.onStrokeStart(tracker);
        } else {
            startX = tracker.pageX;
            startY = tracker.pageY;
            selectionRect = new RectF(startX, startY, startX, startY);
        }
    }

    @Override public void onGestureMove(TouchTracker tracker) {
        if (editText != null && directWritingHandler != null) {
            directWritingHandler.onStrokeMove(tracker);
        } else if (selectionRect != null) {
            float x = tracker.pageX;
            float y = tracker.pageY;
            // The rectangle is normalised so left <= right and top <= bottom whatever the drag
            // direction.
            if (startX < x) {
                selectionRect.left = startX;
                selectionRect.right = x;
            } else {
                selectionRect.left = x;
                selectionRect.right = startX;
            }
            if (startY < y) {
                selectionRect.top = startY;
                selectionRect.bottom = y;
            } else {
                selectionRect.top = y;
                selectionRect.bottom = startY;
            }
            editor.refreshPages();
        }
    }

    @Override public void onGestureCancel() {
        if (editText != null && directWritingHandler != null) {
            directWritingHandler.undoStroke();
        } else if (selectionRect != null) {
            // Clear the rectangle.
            selectionRect = null;
            editor.refreshPages();
        }
    }

    @Override public void onGestureLift() {
        if (editText != null && directWritingHandler != null) {
            directWritingHandler.onStrokeEnd();
        } else if (selectionRect != null) {
            // If the selection is empty, don't try to insert text.
            if (!selectionRect.isEmpty()) {
                // Only insert when the rectangle is at least as wide as it is tall.
                if (!(selectionRect.width() < selectionRect.height())) {
                    ImfTextObject imfTextObject = new ImfTextObject(file, selectionRect, true);

                    // Measure the text.
            		int width = Math.round(selectionRect.width());
            		int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            		// Obtain the text's height.
            		Pair metrics = TextMeasurer.measureText(
            		            widthSpec,
            		            heightSpec,
            		            "",
            		            textSize,
            		            imfTextObject.getAlignment().textAlignment,
            		            imfTextObject.letterSpacing.value,
            		            imfTextObject.lineSpacing.value);
            		if (null == metrics) {
                		AppLog.logError("Could not measure text.");
            		} else {

                		// Multiply the text size by the ratio of selected height to text height.
                		int textHeight = ((Integer) metrics.second).intValue();
                		// The size is scaled so one line fills the marquee height. With textSize
                		// 30 and a 40px measured line, an 80px-tall marquee gives 80 / (40 / 30) =
                		// 60.
                		float newTextSize = (float) selectionRect.height() / (textHeight / textSize);

                        // Skip the insertion if the text would be smaller than 6.
                        if (!(newTextSize < 6f)) {
                            // Execute the text insertion task.
                            ReentryGuard.runGuarded(this,
                                    new TextInsertTask(
                                            this,
                                            imfTextObject,
                                            newTextSize,
                                            textColor,
                                            currentFormat,
                                            bold, italic, underlined));
                        }
            		}
                }
            }

            // Clear the rectangle.
            selectionRect = null;
            editor.refreshPages();
        }
    }

    @Override public void drawOverlay(Canvas canvas) {
        ArrowHandleView endHandle = this.endHandle;
        if (endHandle.getState() == BoundComponentView.State.Active) {
            // The outline is drawn rotated about the handle's centre. restoreToCount undoes the
            // rotation for later drawing.
            int save = canvas.save();
            Bounds bounds = endHandle.boxState;
            float rotation = bounds.getRotationDegrees();
            if (rotation != 0.0F) {
                canvas.rotate(rotation, bounds.getCenterX(), bounds.getCenterY());
            }
            canvas.drawRect(bounds.rect, endHandle.strokePaint);
            canvas.restoreToCount(save);
        }

        // The marquee is hidden while handwritten strokes are shown.
        if (directWritingHandler == null || !directWritingHandler.hasStrokes()) {
            RectF selectionRect = this.selectionRect;
            if (selectionRect != null && !selectionRect.isEmpty()) {
                canvas.drawRect(this.selectionRect, selectionPaint);
            }
        }
    }

    @Override public void onDraw(Canvas canvas) {
        InkTool tool = directWritingHandler;
        if (tool != null && tool.hasStrokes()) {
            tool.drawStrokes(canvas);
        }
    }

    /**
     * Posts the selection listeners; flags tell what changed (all bits set: the selection). They run
     * after the edit that moved the selection, so its TextEditTask applies the queued spans first.
     */
    public void notifyStateChanged(int flags) {
        for (Runnable listener : new ArrayList<>(spanListeners.listeners)) {
            CoreActivity.mainHandler.post(listener);
        }
    }

    /** Closes the text editor and ends editing of the focused text view. */
    public void finishEditing() {
        // Close the bound editor first, then end editing of whichever text view has focus (its
        // focus and the on-screen keyboard go), then drop any strokes.
        closeTextEditor();
        View focusedView = activity.getCurrentFocus();
        if (focusedView instanceof TextInputView) {
            ((TextInputView) focusedView).endEditing(false);
        }

        InkTool directWritingHandler = this.directWritingHandler;
        if (directWritingHandler != null)
            directWritingHandler.clear();
    }

    /**
     * Unbinds the edited text, clears handles that still point at it, drops strokes and hides the
     * menu. It does nothing when no text is bound.
     */
    public synchronized void closeTextEditor() {
        if (editText == null)
            return;

        // Unbind the editText from this controller.
        detachTextWatcher(editText);
        TextInputView editText = this.editText;
        editText.getWrapper().removeListener(this);
        editText.imfText.removeListener(this);

        if (startHandle.component == editText.getWrapper()) {
            startHandle.bind(null);
        }

        if (endHandle.component == editText.getWrapper()) {
            endHandle.bind(null);
        }

        this.editText = null;
        spanListeners.listeners.clear();

        // Clear strokes.
        if (directWritingHandler != null) {
            directWritingHandler.clear();
        }

        // Hide the context menu.
        inputController.hide();
    }

    /** Repositions the context menu when the edited text's transform changes. */
    @Override public void onTransformChanged(TransformChild wrapper) {
        // Listeners on wrappers that are no longer being edited remove themselves here.
        if (editText == null || editText.getWrapper() != wrapper) {
            wrapper.removeListener(this);
            return;
        }

        DropdownToolbarGroup inputController = this.inputController;
        inputController.updateLayout();
        if (directWritingHandler != null)
            directWritingHandler.updateLayout();
    }

    @Override public void bindText(ImfText text) {
        TextInputView editText = this.editText;
        if (editText == null || editText.imfText != text) {
            text.removeListener(this);
        }
    }

    /**
     * Snapshots the edited text's bounds before a handle change, for commitSelectionChange to
     * compare against.
     */
    public void clearPendingBounds() {
        inputController.hide();
        if (directWritingHandler != null)
            directWritingHandler.clear();
        editor.refreshPages();

        TextInputView editText = this.editText;
        if (editText != null) {
            pendingBounds.set(editText.imfText.transform.transform);
        }
    }

    public void commitSelectionChange() {
        TextInputView editText = this.editText;
        EditorView editor = this.editor;
        Bounds pendingBounds = this.pendingBounds;
        if (editText != null) {
            editor.avoidKeyboard(editText);
            if (directWritingHandler != null)
                directWritingHandler.relayout();

            // Show the toolbars.
            inputController.show();

            // If the bounds changed, add a transform action to the history.
            if (!pendingBounds.rect.isEmpty() && !pendingBounds.equals(this.editText.imfText.transform.transform)) {
                Page page = editor.getPage();
                List renderableElements = List.of(this.editText.imfText);
                List newBounds = List.of(pendingBounds);

                editor.recordAction(new TransformAction(
                        editor,
                        page,
                        renderableElements,
                        newBounds));
            }
        }

        // The snapshot is reset to empty with no rotation and scale 1, so the next change starts
        // fresh.
        pendingBounds.rect.setEmpty();
        pendingBounds.rotation = 0.0F;
        pendingBounds.scaleX = 1.0F;
        pendingBounds.scaleY = 1.0F;

        editor.refreshPages();
    }

    @Override public void onTextObjectChanged(ImfTextObject object) { }

    /** The listeners run by notifyStateChanged. */
    public static final class SelectionListeners {
        public final ArrayList<Runnable> listeners = new ArrayList<>();

        public void addListener(Runnable listener) {
            listeners.add(listener);
        }
    }
}
