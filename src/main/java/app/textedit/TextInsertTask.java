/*
 * Runs with a new text object and the style chosen for it, then passes focus to FocusTextTask on
 * the UI thread. Size, font, bold and italic are always applied; color is applied only when it is
 * not black, and underline only when it is on. If the page view yields no TextPageObjectView for
 * the added text, the controller's current edit text is taken off its page and cleared under the
 * controller's lock, and the overlays are synced.
 */
package app.textedit;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import app.core.AppLog;
import app.document.Page;
import app.document.PageElement;
import app.editor.model.EditorPage;
import app.editor.model.PageContainer;
import app.editor.spans.ColorSpan;
import app.editor.spans.FontSpan;
import app.editor.spans.SizeSpan;
import app.editor.spans.UnderlineSpan;
import app.editor3.TextPageObjectView;
import app.resource.FontSource;
import com.lanlario.lanlario.imf.objects.text.ImfText;
import com.lanlario.lanlario.imf.objects.text.ImfTextObject;
import com.lanlario.lanlario.imf.objects.text.TextInputView;

/**
 * Applies the initial text style, adds the text to the page and focuses its editor.
 */
public final class TextInsertTask implements Runnable {
    @Override public final void run() {
        DirectWritingController ctx = this.owner;
        SpannableStringBuilder builder = this.text.getText();

        // Zero-length spans at 0 with SPAN_INCLUSIVE_INCLUSIVE widen as characters are typed at
        // their position, so the style covers the text entered later.
        builder.setSpan(new SizeSpan(this.fontSize), 0, 0, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Black is treated as the default, so black text gets no ColorSpan.
        if(this.color != Color.BLACK) {
            builder.setSpan(new ColorSpan(this.color), 0, 0, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        builder.setSpan(new FontSpan(this.fontStyle, this.bold, this.italic), 0, 0, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        if(this.underline) {
            builder.setSpan(new UnderlineSpan(), 0, 0, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // The text is added first, and the lookup that follows searches the page view for it.
        ctx.editor.getPage().addObject(this.text);
        EditorPage view = ctx.editor.getPageView().findObjectView(this.text);

        if(! (view instanceof TextPageObjectView)) {
            AppLog.logError("Text tool failed to create valid text object.");

            // This removes whatever text the controller is editing at that moment, read under the
            // controller's lock, which may not be this.text, and then clears editText.
            synchronized(ctx) {
                TextInputView editText = ctx.editText;

                if(editText != null) {
                    PageElement element = editText.imfText;
                    PageContainer parent = element.view;

                    if(parent instanceof Page) {
                        ((Page) parent).removeObject(element);
                    }
                }

                ctx.editText = null;
                ctx.editor.syncOverlays();
            }
        }
        else {
            TextPageObjectView textView = (TextPageObjectView) view;

            // ensureEditText runs before getEditText. A null edit text is only logged, and the
            // text stays on the page.
            textView.ensureEditText();
            TextInputView editText = textView.getEditText();

            if(editText == null) {
                AppLog.logError("TextPageObjectView does not have valid EditText wrapped. Failed to create text.");
            }
            else {
                // The default font size matches the SizeSpan set above.
                editText.setDefaultFontSize(this.fontSize);
                // Focus and keyboard start are posted to the UI thread through the activity.
                ctx.activity.runOnUiThread(new FocusTextTask(ctx, editText));
            }
        }
    }

    public final DirectWritingController owner;
    public final ImfText text;
    public final float fontSize;
    public final int color;
    public final FontSource fontStyle;
    public final boolean bold, italic, underline;

    public TextInsertTask(DirectWritingController context, ImfTextObject obj,
        float size, int color, FontSource font, boolean bold,
        boolean italic, boolean underline)
    {
        this.owner = context;
        this.text = obj;
        this.fontSize = size;
        this.color = color;
        this.fontStyle = font;
        this.bold = bold;
        this.italic = italic;
        this.underline = underline;
    }
}
