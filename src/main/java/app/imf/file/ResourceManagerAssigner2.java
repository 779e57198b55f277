/*
 * Consumer whose action depends on the kind fixed at construction. Kind 0 is used by ImfFolder for
 * each new ImfDataFile and copies the folder's resourceManager into it. Any other kind informs a
 * text listener that the editor of a BaseImfText target changed. Both branches cast their inputs,
 * so a mismatched kind throws ClassCastException.
 */
package app.imf.file;

import java.util.function.Consumer;

import app.core.AppLog;
import app.resource.ResourceCache;
import com.lanlario.lanlario.imf.objects.text.BaseImfText;
import com.lanlario.lanlario.imf.objects.text.ImfText;

public final class ResourceManagerAssigner2 implements Consumer {

    public final int kind;

    public final Object target;

    public ResourceManagerAssigner2(Object target, int i) {
        kind = i;
        this.target = target;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void accept(Object object) {
        switch(kind) {
            case 0 -> {
                final ImfFolder folder = (ImfFolder) target;
                final ImfDataFile newFolder = (ImfDataFile) object;
                final ResourceCache resourceCache = folder.resourceManager;
                // When the folder has no cache, the file keeps whatever resourceManager it already
                // had and an error is logged.
                if(resourceCache == null) {
                    AppLog.logError("Assigning null ResourceManager to ImfDataFile.");
                } else {
                    newFolder.resourceManager = resourceCache;
                }
            }
            default -> {
                BaseImfText affect = (BaseImfText) target;
                ImfText.TextObjectListener obj = (ImfText.TextObjectListener) object;
                obj.onEditorChanged(affect);
            }
        }

    }
}
