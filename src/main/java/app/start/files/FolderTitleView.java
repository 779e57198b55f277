/*
 * Text view used as a folder title: base color, centered text at 22 sp times the UI scale, wrapped
 * width and full parent height.
 */
package app.start.files;

import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.TextMeasurer;
import app.export.ui.StartPage;

import ui.ColorPalette;
import ui.UiScale;

@SuppressLint("ViewConstructor")
public class FolderTitleView extends AppCompatTextView {
    
    public FolderTitleView(StartPage context, String title) {
        super(context.activity);
        setTextColor(ColorPalette.base);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 22 *
                UiScale.currentScale());
        setText(title);
        setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The horizontal margin is the 12 dp pixel value times the scale, rounded; at scale 1.5 it
        // is round(1.5 × dpToPx(12)) on each side.
        final int t = Math.round(UiScale.currentScale() *
                TextMeasurer.dpToPx(12));
        params.setMargins(t, 0, t, 0);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
    }
}
