/*
 * Bundles a factory that builds an EditorBar for a tab and its editor view with a calculator that
 * merges two scroll sizes into one int.
 */
package editor.bar;

import app.editor.EditorTab;

import com.lanlario.lanlario.editor.views.EditorView;

public final class EditorBarFactories {
    public final SizeCalculator sizeCalculator;
    public final BarFactory     barFactory;

    public EditorBarFactories(final SizeCalculator sizeCalculator, final BarFactory barFactory) {
        this.sizeCalculator = sizeCalculator;
        this.barFactory     = barFactory;
    }

    public interface BarFactory {
        EditorBar createBar(EditorTab editor, EditorView actionBarHost);
    }

    public interface SizeCalculator {
        int combine(int scrollSizeA, int scrollSizeB);
    }
}
