/*
 * Toolbar button whose popup lets the user include or exclude categories of page elements in an
 * ElementFilter. The constructor maps each element class to a category name and loads each
 * category's enabled flag from preferences. The first tap builds one checkbox row per category,
 * and each toggle writes back into the filter's enabledTypes map. edit saves the checkbox states
 * under the same keys restoreType reads.
 */
package app.editor.toolbar;

import annotation.DrawAnnotation;
import annotation.HighlightAnnotation;
import annotation.PathAnnotation;
import app.core.AppLog;
import app.core.TextMeasurer;
import app.editor.EditorTab;
import app.document.GroupNode;
import app.document.LockNode;
import app.document.PageElement;
import app.editor.link.PageLink;
import app.editor.link.WebLink;
import editor.filters.ElementFilter;
import app.image.ImageElement;
import app.image.ScaledImageElement;
import app.prefs.AppPreferences;
import app.shapes.LineShape;
import app.shapes.OvalShape;
import app.shapes.PolygonShape;
import app.shapes.RectShape;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.toolbar.TypeSelectorCheckBox;
import com.lanlario.lanlario.imf.objects.text.ImfText;
import com.lanlario.lanlario.imf.objects.text.BaseImfText;
import com.lanlario.lanlario.imf.objects.text.ImfTextObject;
import com.lanlario.lanlario.ui.toolbar.IconButton;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public final class TypeFilterButton extends IconButton implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Checkboxes created for the popup; this list stays empty until the first tap, and edit saves
     * only what it contains.
     */
    public final ArrayList checkBoxes;
    public final EditorTab host;
    public final String prefKeyPrefix;
    public final ElementFilter typeSelection;
    /**
     * Built on the first tap and reused afterwards.
     */
    public LinearLayout popupContainer;
    public final LinearLayout.LayoutParams rowParams;

    public TypeFilterButton(EditorTab host, String prefKey) {
        super(host.activity, R.drawable.ic_down, "Include/exclude types", null);
        this.checkBoxes = new ArrayList();
        this.host = host;
        this.prefKeyPrefix = prefKey;
        this.typeSelection = new ElementFilter();
        // Rows wrap their content in both directions.
        this.rowParams = new LinearLayout.LayoutParams(-2, -2);
        this.setOnClickListener(this);
        // Several classes share one name, so a single checkbox covers, for example, all four shape
        // classes.
        this.registerType(PathAnnotation.class, "Draw");
        this.registerType(DrawAnnotation.class, "Draw");
        this.registerType(HighlightAnnotation.class, "Highlight");
        this.registerType(ImfText.class, "Text");
        this.registerType(BaseImfText.class, "Text");
        this.registerType(ImfTextObject.class, "Text");
        this.registerType(LineShape.class, "Shape");
        this.registerType(RectShape.class, "Shape");
        this.registerType(OvalShape.class, "Shape");
        this.registerType(PolygonShape.class, "Shape");
        this.registerType(ImageElement.class, "Image");
        this.registerType(ScaledImageElement.class, "Image");
        this.registerType(PageLink.class, "Link");
        this.registerType(WebLink.class, "Link");
        this.registerType(GroupNode.class, "Group");
        this.registerType(LockNode.class, "Lock");
        // Every category is enabled by default except Link and Lock; stored preferences override
        // these defaults.
        this.restoreType("Draw", true);
        this.restoreType("Highlight", true);
        this.restoreType("Text", true);
        this.restoreType("Shape", true);
        this.restoreType("Image", true);
        this.restoreType("Link", false);
        this.restoreType("Group", true);
        this.restoreType("Lock", false);
    }

    @Override
    public final void edit(SharedPreferences.Editor editor) {
        ArrayList checkBoxes = this.checkBoxes;
        for (Object checkBox : checkBoxes) {
            // The key is the prefix, a colon and the category name, matching the key that
            // restoreType reads.
            String key = this.prefKeyPrefix + ":" + ((TypeSelectorCheckBox)checkBox).typeName;
            editor.putBoolean(key, ((TypeSelectorCheckBox)checkBox).isChecked());
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        String typeName = ((TypeSelectorCheckBox)compoundButton).typeName;
        // Only names already present in enabledTypes are updated, so a checkbox with no name or an
        // unknown one changes nothing and logs an error.
        if (typeName != null) {
            ElementFilter typeSelection = this.typeSelection;
            if (typeSelection.enabledTypes.containsKey(typeName)) {
                typeSelection.enabledTypes.put(typeName, b);
                return;
            }
        }

        AppLog.logError("Checkbox not mapped to type name.");
    }

    @Override
    public final void onClick(View view) {
        if (this.popupContainer == null) {
            this.popupContainer = new LinearLayout(this.getContext());
            // Orientation 1 is vertical, so the categories stack as rows.
            this.popupContainer.setOrientation(1);
            ElementFilter typeSelection = this.typeSelection;
            // There is one row per category name, taken from enabledTypes rather than typeNames,
            // so only restored categories appear.
            for (Object typeName : typeSelection.enabledTypes.keySet()) {
                Context context = this.getContext();
                LinearLayout popupContainer = this.popupContainer;
                ConstraintLayout typeItemLayout = (ConstraintLayout) TextMeasurer.inflateView(context, R.layout.type_selection, popupContainer, false);
                ((TextView) typeItemLayout.findViewById(R.id.type_name)).setText(((String)typeName));
                TypeSelectorCheckBox typeItemBox = (TypeSelectorCheckBox)((ConstraintLayout)typeItemLayout).findViewById(R.id.type_checkbox);
                Boolean typeEnabled = (Boolean)typeSelection.enabledTypes.get(typeName);
                // A missing or null entry counts as disabled.
                boolean isTypeEnabled = false;
                if(typeEnabled != null && ((boolean)typeEnabled)) {
                    isTypeEnabled = true;
                }

                typeItemBox.typeName = ((String)typeName);
                // The state is set before the listener is attached, so filling in the initial
                // value does not call onCheckedChanged.
                typeItemBox.setChecked(isTypeEnabled);
                typeItemBox.setOnCheckedChangeListener(this);
                this.popupContainer.addView(((View)typeItemLayout), this.rowParams);
                ((ArrayList)this.checkBoxes).add(typeItemBox);
            }
        }
        // Later taps skip the build and show the same container, so the checkbox states carry
        // over.
        this.host.showPopup(this.popupContainer, this, -2, -2, true, null);
    }

    public final void restoreType(String typeName, boolean isDefaultEnabled) {
        // A missing preference falls back to the given default.
        boolean isTypeEnabled = AppPreferences.prefs.getBoolean(this.prefKeyPrefix + ":" + typeName, isDefaultEnabled);
        this.typeSelection.enabledTypes.put(typeName, Boolean.valueOf(isTypeEnabled));
    }

    public final void registerType(Class<? extends PageElement> type, String typeName) {
        this.typeSelection.typeNames.put(type, typeName);
    }

    public ElementFilter getTypeSelection() {
        return this.typeSelection;
    }
}
