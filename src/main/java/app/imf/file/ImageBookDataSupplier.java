/*
 * Returns Boolean.TRUE for kind 0 and a new ImageBookData on every call for any other kind; the
 * kind is fixed at construction.
 */
package app.imf.file;

import com.lanlario.lanlario.editor.toolbar.imagebook.ImageBookData;

import java.util.function.Supplier;

public final class ImageBookDataSupplier implements Supplier {
    public final int kind;

    public ImageBookDataSupplier(int i){
        kind = i;
    }

    @Override
    public final Object get() {
        return
                switch (kind) {
                    case 0 -> Boolean.TRUE;
                    default -> new ImageBookData();
                };
    }
}
