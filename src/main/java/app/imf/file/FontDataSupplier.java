/*
 * Creates a new FontData on each call from the owner's current resource cache. That cache may
 * still be null if none has been assigned yet.
 */
package app.imf.file;

import com.lanlario.lanlario.editor.toolbar.font.FontData;

import java.util.function.Supplier;

public final class FontDataSupplier implements Supplier<FontData> {

    public final FontAndImageBookFile owner;

    public FontDataSupplier(FontAndImageBookFile owner) {
        this.owner = owner;
    }

    @Override
    public FontData get() {
        return new FontData(owner.resourceManager);
    }
}
