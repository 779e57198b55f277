/*
 * Builds a legacy text element from its stored fields, then draws it or configures an editing view
 * from it. The constructor first takes the reference field, whose target must be SpannedTextData,
 * and turns it into the spannable text. It then scans the remaining fields and keeps the first two
 * chars and the first two floats. Drawing lays the text out at three times the element's size
 * inside a one-third canvas scale. applyAlignment pushes the same settings into a TextInputView.
 */
package com.lanlario.lanlario.imf.objects.text;

import android.graphics.Canvas;

import com.lanlario.lanlario.imf.viewmodel.ViewBehavior;

import app.core.AppLog;
import app.core.TextMeasurer;
import app.document.ImfObject;
import app.text.edit.SpannedTextData;

import imf.file.CopyContext;
import imf.file.ImfFile2;
import imf.primitive.CharPrimitive;
import imf.primitive.FloatPrimitive;
import imf.primitive.Primitive;

/**
 * The legacy text element ("Text2") of older notebooks. After the node fields comes its text data;
 * a width mode and an alignment (chars) and a letter and a line spacing (floats) are read where
 * stored, in that order, and take the current text element's defaults where not.
 */
public final class TextObject2 extends BaseImfText {
    /** 0 for fixed width, 1 for a width that follows the text. */
    public char widthMode = 1;
    public char alignmentIndex = LEFT.sortKey;
    public float letterSpacing = 0f, lineSpacing = 1f;

    public TextObject2(ImfFile2 file, long position, Primitive[] fields) {
        super(file, position, fields);
        textData = nextReferenceField();
        SpannedTextData data = (SpannedTextData) textData.getTarget();
        // A missing target or a failed conversion aborts construction, so a constructed element
        // always starts with text.
        if (data == null || (text = data.toSpannableString()) == null)
            throw new IllegalArgumentException("Failed to generate text data.");

        // Counts of chars and floats already taken; after two of a kind, later fields of that kind
        // and fields of other types are skipped. For example, the fields char, float, char, float,
        // float give widthMode, letterSpacing, alignmentIndex and lineSpacing, and the third float
        // is dropped.
        int chars = 0, floats = 0;
        while (!isComplete()) {
            Primitive field = nextField();
            if (field instanceof CharPrimitive && chars < 2) {
                if (chars++ == 0) widthMode = ((CharPrimitive) field).character;
                else alignmentIndex = ((CharPrimitive) field).character;
            } else if (field instanceof FloatPrimitive && floats < 2) {
                if (floats++ == 0) letterSpacing = ((FloatPrimitive) field).value;
                else lineSpacing = ((FloatPrimitive) field).value;
            }
        }
    }

    /**
     * Matches the stored char against each alignment's sort key; an unknown stored value falls
     * back to LEFT, the same as the default.
     */
    public Alignment getAlignment() {
        for (Alignment alignment : ALIGNMENTS)
            if (alignment.sortKey == alignmentIndex) return alignment;
        return LEFT;
    }

    @Override
    public ViewBehavior getViewBehavior() {
        return ViewBehavior.VIEW;
    }

    @Override
    public void drawBackground(Canvas canvas, float dx, float dy) {
        super.drawBackground(canvas, dx, dy);
        // An empty or negative size, or no text, draws only the base background; this check runs
        // before save, so nothing is left saved.
        if (transform.transform.getWidth() <= 0 || transform.transform.getHeight() <= 0 || text == null) return;
        try {
            canvas.save();
            // Text sizes are 3x page units, as in the text view.
            canvas.scale(0.33333334f, 0.33333334f);
            // Width and height are tripled to match the one-third scale, e.g. a 100 by 40 element
            // is laid out in 300 by 120 and appears at 100 by 40.
            TextMeasurer.drawText(canvas, text, Math.round(getBaseWidth() * 3), Math.round(getBaseHeight() * 3),
                    getAlignment().textAlignment, letterSpacing, lineSpacing);
            canvas.restore();
        } catch (Exception e) {
            AppLog.logError("Failed to render text using proxy view.");
        }
    }

    @Override
    public String getTypeName() {
        return "Text2";
    }

    @Override
    public void applyAlignment(TextInputView textObject) {
        // Width mode 0 gets the solid border and fixed width; any other value gets the dashed
        // border and a width that follows the text.
        textObject.setBorderPaint(widthMode == 0 ? ImfTextObject.solidPaint : ImfTextObject.dashedPaint);
        textObject.setTextAlignment(getAlignment().textAlignment);
        textObject.setLetterSpacing(letterSpacing);
        textObject.setLineSpacing(0, lineSpacing);
        textObject.setFixedWidth(widthMode == 0);
    }

    @Override
    public ImfObject createCopy(CopyContext context) {
        // The copy goes through the same constructor, so its text and settings are parsed again
        // from the copied fields.
        return new TextObject2(context.file, -1L, copyFields(context));
    }
}
