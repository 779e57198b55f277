/*
 * Stores a text page object as five file fields, draws its text, and keeps an editor view in step
 * with it. One constructor builds a new object with empty text, the other reads the same fields
 * back through nextField, and createCopy reuses that reading path. drawBackground and
 * applyAlignment both read the width flag, alignment key and spacing values. setFixedWidthMode and
 * onBoundsChanged change the stored state and notify listeners.
 */
package com.lanlario.lanlario.imf.objects.text;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;

import app.imf.file.TextUpdateConsumer;

import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.imf.viewmodel.ViewBehavior;

import app.core.AppLog;
import app.core.TextMeasurer;

import app.document.ImfObject;

import imf.file.CopyContext;
import imf.file.ImfFile;
import imf.file.ImfFile2;

import app.editor3.BoundConsumer;
import app.editor3.DispatchConsumer;

import imf.primitive.CharPrimitive;
import imf.primitive.FloatPrimitive;
import imf.primitive.Primitive;
import imf.primitive.RectTransformPrimitive;
import imf.primitive.ReferencePrimitive;

import app.editor.spans.SizeSpan;

import annotation.ResourceSupplier;

import app.text.edit.BoundsListener;
import app.text.edit.CharTagPredicate;
import app.text.edit.ImfTextConsumer;
import app.text.edit.ImfTextFieldSupplier;
import app.text.edit.ImfTextSupplier;
import app.text.edit.SpannedTextData;

import app.toolbar.FilteredApplier;
import app.toolbar.FixWidthProperty;
import app.toolbar.LetterSpacingProperty;
import app.toolbar.LineHeightProperty;
import app.toolbar.TextAlignItem;
import app.toolbar.UnfixWidthProperty;

/**
 * Simple object that holds a {@link SpannableStringBuilder} that is rendered directly.
 */
public final class ImfTextObject extends BaseImfText implements BoundsListener {
    /**
     * Both are hairline strokes in the selection color; applyAlignment picks dashed for free width
     * and solid for fixed width.
     */
    public static final Paint dashedPaint;
    public static final Paint solidPaint;

    /// Configuration Options

    public final CharPrimitive alignmentFlag;
    /**
     * Holds the sortKey of the chosen Alignment, not an index into ALIGNMENTS.
     */
    public final CharPrimitive alignmentIndex;
    /**
     * letterSpacing starts at 0 and lineSpacing at 1, and lineSpacing acts as a line height
     * multiplier.
     */
    public final FloatPrimitive letterSpacing, lineSpacing;

    static {
        dashedPaint = new Paint();
        dashedPaint.setAntiAlias(true);
        dashedPaint.setColor(EditorView.selectionFillColor);
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setStrokeWidth(0f);
        // The dash pattern is 15 units on, then 15 off.
        dashedPaint.setPathEffect(new DashPathEffect(new float[] { 15f, 15f }, 0f));

        solidPaint = new Paint();
        solidPaint.setAntiAlias(true);
        solidPaint.setColor(EditorView.selectionFillColor);
        solidPaint.setStyle(Paint.Style.STROKE);
        solidPaint.setStrokeWidth(0f);
    }

    /**
     * @param file The IMF file.
     * @param bounds The rectangular bounds.
     * @param fixedWidth Whether to fix the width during creation.
     */
    public ImfTextObject(ImfFile file, RectF bounds, boolean fixedWidth) {
        super(file, bounds);
        // Fields are added in an order that the reading constructor takes back with nextField, so
        // any change here must be mirrored there or its casts fail.
        addField(textData = newReference(null)); // Add reference slot

        // Flag 0 means fixed width and any other value free width, and every reader of the flag
        // follows that rule.
        addField(alignmentFlag = new CharPrimitive(file, fixedWidth ? (char) 0 : (char) 1));
        addField(alignmentIndex = new CharPrimitive(file, LEFT.sortKey));

        addField(letterSpacing = new FloatPrimitive(file, 0f));
        addField(lineSpacing = new FloatPrimitive(file, 1f));

        text = new SpannableStringBuilder();
    }

    /**
     * @param file The IMF file.
     * @param position The file position.
     * @param fields The existing fields.
     */
    public ImfTextObject(ImfFile2 file, long position, Primitive[] fields) {
        super(file, position, fields);
        textData = (ReferencePrimitive) nextField();

        // The stored text data becomes the spannable text at once, and a null result is rejected.
        if ((text = (((SpannedTextData) textData.getTarget()).toSpannableString())) == null)
            throw new IllegalArgumentException("Failed to generate text data.");

        alignmentFlag = (CharPrimitive) nextField();
        alignmentIndex = (CharPrimitive) nextField();

        letterSpacing = (FloatPrimitive) nextField();
        lineSpacing = (FloatPrimitive) nextField();

    }

    @Override
    public ViewBehavior getViewBehavior() {
        return ViewBehavior.VIEW;
    }

    @Override
    public void accept(FilteredApplier applicator) {
        super.accept(applicator);

        // Flag 0 (fixed) offers UnfixWidthProperty, and any other value offers FixWidthProperty.
        if (alignmentFlag.character == 0) {
            applicator.accept(new UnfixWidthProperty(this));
        } else {
            applicator.accept(new FixWidthProperty(this));
        }

        applicator.accept(new TextAlignItem(new ImfTextSupplier(this), new BoundConsumer(this, 1)));
        applicator.accept(new LetterSpacingProperty(new ImfTextFieldSupplier(this), new DispatchConsumer(this, 2)));
        applicator.accept(new LineHeightProperty(new ResourceSupplier(this, 1), new TextUpdateConsumer(this, 2)));
    }

    @Override
    public void drawBackground(Canvas canvas, float dx, float dy) {
        super.drawBackground(canvas, dx, dy);

        RectTransformPrimitive rect = transform;
        // Nothing is drawn for a zero or negative size, or when no text is set.
        if (rect.transform.getWidth() <= 0 || rect.transform.getHeight() <= 0 || text == null) return;

        try {
            canvas.save();
            // Text is laid out at three times the base size and drawn through a one-third scale,
            // matching the editor view's tripled font size. For example, a base width of 100.2
            // gives a layout width of round(300.6) = 301.
            canvas.scale(0.33333334f, 0.33333334f);
            TextMeasurer.drawText(canvas, text, Math.round(getBaseWidth() * 3), Math.round(getBaseHeight() * 3),
                    getAlignment().textAlignment, letterSpacing.value, lineSpacing.value);
            canvas.restore();
        } catch (Exception e) {
            AppLog.logError("Failed to render text using proxy view.");
        }
    }

    /**
     * @return The type name.
     */
    @Override
    public String getTypeName() {
        return "Text3";
    }

    @Override
    public void applyAlignment(TextInputView textObject) {
        textObject.setBorderPaint(alignmentFlag.character == 0 ? solidPaint : dashedPaint);
        textObject.setTextAlignment(getAlignment().textAlignment);
        textObject.setLetterSpacing(letterSpacing.value);
        // The call adds no extra spacing and uses lineSpacing as the multiplier.
        textObject.setLineSpacing(0, lineSpacing.value);
        textObject.setFixedWidth(alignmentFlag.character == 0);
    }

    public Alignment getAlignment() {
        // Returns the first alignment accepted by the predicate built from the stored key, and
        // LEFT when none is accepted.
        return ALIGNMENTS.stream().filter(new CharTagPredicate(alignmentIndex.character))
                .findFirst().orElse(LEFT);
    }

    public void setFixedWidthMode(boolean mode) {
        int fw = mode ? 0 : 1;
        // If the flag is unchanged, the method returns early with no dirty mark, rebuild or
        // listener call.
        if (alignmentFlag.character == fw) return;
        alignmentFlag.character = (char) fw;
        alignmentFlag.markDirty();
        rebuild();
        forEachListener(TextObjectListener.class, new ImfTextConsumer(this));
    }

    @Override
    public void onBoundsChanged(RectF swappedValue) {
        // The ratio divides by the old height, so it must be read before setRect. A new height of
        // 75 over an old height of 50 gives 1.5.
        float ratio = swappedValue.height() / transform.transform.getHeight();

        // Top and bottom come from the current transform, so only the new rect's horizontal edges
        // take effect.
        swappedValue.top = transform.getTop();
        swappedValue.bottom = transform.transform.rect.bottom;

        transform.setRect(swappedValue);

        // scale text size also
        if (ratio != 1.0f) {
            SizeSpan[] sizeSpans = text.getSpans(0, text.length(), SizeSpan.class);

            for (SizeSpan span : sizeSpans) {
                // Each SizeSpan is scaled in place, so at 1.5 a size of 12 becomes 18.
                span.size *= ratio;
            }
        }

        notifyChanged();
    }

    @Override
    public ImfObject createCopy(CopyContext context) {
        // Position -1 is passed with the copied fields, which the reading constructor takes back
        // in field order.
        return new ImfTextObject(context.file, -1L, copyFields(context));
    }
}
