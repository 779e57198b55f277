package com.lanlario.lanlario.imf.objects.text;

import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.View;

import com.lanlario.lanlario.editor.views.EditorView;

import app.document.PageElement;
import app.document.PageNode;

import imf.file.ImfFile;
import imf.file.ImfFile2;

import java.util.List;

import app.editor.model.EditorPage;

import app.editor3.PageView;
import app.editor3.TextPageObjectView;

import imf.primitive.Primitive;

import app.text.edit.SpannedTextData;

/**
 * An IMF Text Object.
 */
public abstract class ImfText extends PageNode {

    /// Paints

    public static final TextPaint TEXT_PAINT; // Paint used for rendering text.

    /// Text Alignment

    public static final Alignment LEFT, CENTER, RIGHT;

    public static final List<Alignment> ALIGNMENTS;
    static {
        final Paint selectionPaint = new Paint();
        TEXT_PAINT = new TextPaint();

        selectionPaint.setColor(EditorView.selectionFillColor);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeWidth(0f);

        TEXT_PAINT.setAntiAlias(true);

        // Each sort key is the value that ImfTextObject stores in its alignmentIndex field, so the
        // keys 0, 1 and 2 must stay stable. List.of makes the list immutable.
        ALIGNMENTS = List.of(
                LEFT = new Alignment((char) 0, View.TEXT_ALIGNMENT_TEXT_START),
                CENTER = new Alignment((char) 1, View.TEXT_ALIGNMENT_CENTER),
                RIGHT = new Alignment((char) 2, View.TEXT_ALIGNMENT_TEXT_END)
        );
    }

    /**
     * @param file The IMF file.
     * @param bounds The bounds.
     */
    public ImfText(ImfFile file, RectF bounds) {
        // Constructor for a new object. The loading constructor below restores an object from
        // existing fields instead.
        super(file, 5, bounds);
    }

    /**
     * @param file The IMF file.
     * @param position The position.
     * @param fields The existing fields.
     */
    public ImfText(ImfFile2 file, long position, Primitive[] fields) {
        super(file, position, fields);
    }

    /**
     * @return The text.
     */
    public abstract SpannableStringBuilder getText();

    /**
     * @return The {@link SpannedTextData} of this text object.
     */
    public abstract SpannedTextData getTextData();

    /**
     * Applies the current text alignment to the given text editor.
     *
     * @param textObject The editor.
     */
    public abstract void applyAlignment(TextInputView textObject);

    /**
     * Copies the text content of the given {@link TextInputView} into this text object,
     * if the view belongs to it.
     *
     * @param textObject The {@link TextInputView} instance from which the text content
     *                   will be retrieved.
     */
    public abstract void syncFromEditor(TextInputView textObject);

    /**
     * Loads the given {@link SpannedTextData} into this object.
     *
     * @param data The data.
     */
    public abstract void loadTextData(SpannedTextData data);

    /**
     * Every text object gets a TextPageObjectView wrapper on the given page view.
     */
    @Override
    public EditorPage createHandler(PageView pageView) {
        return new TextPageObjectView(pageView, this);
    }

    /**
     * Represents a text alignment.
     */
    public static final class Alignment {

        /// Fields

        public final char sortKey;
        /**
         * This is one of the View.TEXT_ALIGNMENT_* constants. It is passed both to the editing
         * view and to the renderer, so screen and page agree.
         */
        public final int textAlignment;

        /**
         * @param sortKey The sort key.
         * @param textAlignment The view text alignment.
         */
        public Alignment(char sortKey, int textAlignment) {
            this.sortKey = sortKey;
            this.textAlignment = textAlignment;
        }

    }

    /**
     * Listener for changes made to a text object.
     */
    public interface TextObjectListener extends PageElement.Listener {

        /**
         * Invoked when the text object has been changed.
         *
         * @param object The changed text object.
         */
        default void onTextObjectChanged(ImfTextObject object) {
        }

        /**
         * Invoked when the base text has been changed.
         *
         * @param object The changed text object.
         */
        default void onEditorChanged(BaseImfText object) {
        }

        /**
         * Invoked when the text of the given imf text should be bound again.
         *
         * @param text The imf text object.
         */
        default void bindText(ImfText text) {
        }

    }

    public enum Direction {
        LEFT_TO_RIGHT, RIGHT_TO_LEFT;
    }

}
