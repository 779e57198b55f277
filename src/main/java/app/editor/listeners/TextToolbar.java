/*
 * Toolbar for direct text editing, wired both ways with a DirectWritingController. The constructor
 * builds a font size picker, a font editor, italic, bold and underline toggles and four color
 * slots, then stores the picker, editor, toggles and this toolbar on the controller as its
 * listeners. The controller reports colors through onValue, which selects the matching slot or
 * clears all four. edit saves the selected slot's index, and the constructor restores it when the
 * toolbar is next built.
 */
package app.editor.listeners;

import android.content.SharedPreferences;
import android.graphics.Color;

import app.action.ResourceAdapter;
import app.buttons.ButtonGroup;
import app.buttons.ToggleIconButton;
import app.color.picker.CustomColorView;
import app.editor.EditorTab;
import app.editor.toolbar.FontSizePicker;
import app.prefs.AppPreferences;
import app.textedit.DirectWritingController;
import app.util.callback.IntCallback;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.toolbar.font.FontEditor;

/**
 * A toolbar for direct-text editing
 */
public final class TextToolbar extends EditorToolbar implements IntCallback {
    public final DirectWritingController model;
    public final CustomColorView blackPalette;
    public final CustomColorView redPalette;
    public final CustomColorView greenPalette;
    public final CustomColorView bluePalette;

    public TextToolbar(EditorTab tab, DirectWritingController txt) {
        super(tab);
        this.model = txt;
        // The fixed point sizes offered, from 6 up to 64.
        FontSizePicker sizePicker = new FontSizePicker(tab, txt,
                new float[]{6.0f, 8.0f, 10.0f, 12.0f, 14.0f,
                            16.0f, 18.0f, 20.0f, 24.0f, 28.0f,
                            32.0f, 36.0f, 40.0f, 48.0f, 56.0f, 64.0f});
        this.addItem(0.0f, 0.0f, sizePicker);
        // Also registered as the controller's size listener, so size changes made through the
        // controller reach the picker.
        txt.sizeListener = sizePicker;

        this.addSpacer();

        FontEditor fontEditor = new FontEditor(tab, txt);
        this.addItem(0.0f, 0.0f, fontEditor);
        // The font editor likewise becomes the controller's format listener.
        txt.formatListener = fontEditor;

        this.addSpacer();

        // The toggles are stored on the controller, not on the toolbar, and each has its own
        // preference key such as text_italics.
        txt.italicToggle = new ToggleIconButton(this.activity, "text_italics", tab.getDrawable(R.drawable.ic_italics), "Italics",
                new ResourceAdapter(txt));
        this.addItem(0.0f, 0.1f, txt.italicToggle);
        txt.boldToggle = new ToggleIconButton(this.activity, "text_bold", tab.getDrawable(R.drawable.ic_bold), "Bold",
                new com.google.android.datatransport.runtime.scheduling.jobscheduling.k_2(txt));
        this.addItem(0.0f, 0.1f, txt.boldToggle);
        txt.underlineToggle = new ToggleIconButton(this.activity, "text_underline", tab.getDrawable(R.drawable.ic_underline), "Underline",
                new UnderlineToggleListener(txt));
        this.addItem(0.0f, 0.1f, txt.underlineToggle);

        this.addSpacer();

        // This toolbar receives the controller's color reports through onValue.
        txt.colorListener = this;
        this.blackPalette = this.createPalette(Color.argb(255, 0, 0, 0), "text_color1");
        this.addItem(0.0f, 0.0f, this.blackPalette);
        this.redPalette = this.createPalette(Color.argb(255, 255, 0, 0), "text_color2");
        this.addItem(0.0f, 0.0f, this.redPalette);
        this.greenPalette = this.createPalette(Color.argb(255, 0, 255, 0), "text_color3");
        this.addItem(0.0f, 0.0f, this.greenPalette);
        this.bluePalette = this.createPalette(Color.argb(255, 0, 0, 255), "text_color4");
        this.addItem(0.0f, 0.0f, this.bluePalette);
        // The group lists the four slots in the same order that edit uses for indexes, so a saved
        // index maps back to the same slot.
        ButtonGroup b = new ButtonGroup<>(new CustomColorView[]{this.blackPalette, this.redPalette, this.greenPalette, this.bluePalette});
        //Select the stored button, falling back to the first one
        int index = AppPreferences.prefs.getInt("text_color_index", 0);
        ((CustomColorView) b.getButton(index < b.size() ? index : 0)).select();
    }

    /**
     * Each slot shares the group name text_palette and gets its own key, the controller and a
     * ColorPickerCallback that opens the picker popup on this toolbar's tab.
     */
    public final CustomColorView createPalette(int col, String name) {
        return new CustomColorView(this.host, name, "text_palette", this.model,
                new ColorPickerCallback(this), col, true);
    }

    /**
     * Saves which of the four colour slots is selected, read back as text_color_index.
     */
    @Override
    public final void edit(SharedPreferences.Editor ed) {
        // The order must match the ButtonGroup in the constructor, since the index written here is
        // read back there.
        CustomColorView[] palettes = {this.blackPalette, this.redPalette, this.greenPalette, this.bluePalette};
        for (int i = 0; i < palettes.length; i++) {
            // The first selected slot wins. If no slot is selected, nothing is written.
            if (palettes[i].selected) {
                ed.putInt("text_color_index", i);
                return;
            }
        }
    }

    @Override
    public final void onValue(int col) {
        // Slot colors are checked in order, and only an exact ARGB match selects a slot:
        // 0xFFFF0000 selects red. Any other color, such as a half-transparent red, deselects all
        // four so that no slot looks chosen.
        if (this.blackPalette.getColor() == col) {
            this.blackPalette.select();
        } else if (this.redPalette.getColor() == col) {
            this.redPalette.select();
        } else if (this.greenPalette.getColor() == col) {
            this.greenPalette.select();
        } else if (this.bluePalette.getColor() == col) {
            this.bluePalette.select();
        } else {
            this.blackPalette.deselect();
            this.redPalette.deselect();
            this.greenPalette.deselect();
            this.bluePalette.deselect();
        }
    }
}
