/*
 * Consumer that binds a received object to the target, with the action chosen by the kind fixed at
 * construction. Kind 0 copies an ImfArchive's resourceManager into an ImfDataFile, and kind 1
 * notifies a PageElement listener. Kind 2 adds a ScaleToolbarItem to a scale item's selected
 * collection. Any other kind binds an ImfText to a text listener. Every branch casts both the
 * target and the argument, so a mismatched kind throws ClassCastException.
 */
package app.imf.file;

import java.util.function.Consumer;

import app.core.AppLog;
import app.document.PageElement;
import app.resource.ResourceCache;
import app.toolbar.ScaleToolbarItem;
import com.lanlario.lanlario.imf.objects.text.ImfText;

public final class ResourceInitializer implements Consumer {

    public final int kind;

    public final Object target;

    public ResourceInitializer(Object target, int i) {
         kind = i;
         this.target = target;
    }
    @SuppressWarnings("unchecked")
    @Override
    public final void accept(Object object) {
        switch(kind) {
            case 0 ->  {
                final ImfArchive obj = (ImfArchive) target;
                final ImfDataFile file = (ImfDataFile) object;
                final ResourceCache resourceCache = obj.resourceManager;
                // A null archive cache leaves the file's existing resourceManager untouched and
                // only logs an error.
                if(resourceCache == null) {
                    AppLog.logError("Assigning null ResourceManager to ImfDataFile.");
                } else {
                    file.resourceManager = resourceCache;
                }
            }
            case 1 ->  {
                PageElement affect = (PageElement) target;
                PageElement.Listener obj = (PageElement.Listener) object;
                // The listener is told about the size first and the attachment second.
                obj.onResized(affect);
                obj.onAttached(affect);
            }
            case 2 -> {
                ScaleToolbarItem affect = (ScaleToolbarItem) target;
                ScaleToolbarItem.ScaleItem obj =
                        (ScaleToolbarItem.ScaleItem) object;
                // The toolbar item is added to the scale item's selected collection, not the
                // reverse.
                obj.selected.add(affect);
            }
            default ->  {
                ImfText affect = (ImfText) target;
                ImfText.TextObjectListener obj = (ImfText.TextObjectListener) object;
                obj.bindText(affect);
            }
        }

    }
}
