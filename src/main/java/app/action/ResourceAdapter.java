/*
 * One object serves four callback roles, and each role casts target to a different type, so only
 * the method matching the constructed target may be called. The roles are an EditorTab's Uri
 * stream, a DirectWritingController's italic toggle, an ImfDataFile's resource lookup and a
 * CoreActivity's temporary data file.
 */
package app.action;

import app.core.FileUtils;
import app.editor.EditorTab;
import app.editor.spans.FontSpan;
import app.editor.ui.Toggleable;
import app.imf.file.ImfDataFile;
import app.resource.Resource;
import app.resource.ResourceProvider;
import app.textedit.DirectWritingController;
import app.util.callback.DocumentLoader;
import app.util.callback.StreamSupplier;

import com.lanlario.lanlario.CoreActivity;

import java.io.IOException;
import java.io.InputStream;

public final class ResourceAdapter implements DocumentLoader, Toggleable, ResourceProvider, StreamSupplier {
    public final Object target;

    public ResourceAdapter(Object target) {
        this.target = target;
    }

    @Override // app.util.callback.StreamSupplier
    public final InputStream openStream() {
        EditorTab tab = (EditorTab) this.target;
        return tab.activity.openUriStream(tab.uri);
    }

    @Override // app.editor.ui.Toggleable
    public final void setToggled(boolean toggled) {
        DirectWritingController controller = (DirectWritingController) this.target;
        // The flag is stored either way, but the span is reapplied only when the italic state
        // actually flips and an edit field exists.
        boolean changed = controller.italic != toggled;
        controller.italic = toggled;
        if (controller.editText != null && changed) {
            controller.applySpan(new FontSpan(controller.currentFormat, controller.bold, toggled));
        }
    }

    @Override // app.resource.ResourceProvider
    public final Resource getResource(Class type, String id) {
        ImfDataFile file = (ImfDataFile) this.target;
        // Called while the file's data is being read, so only its being open is checked here.
        file.checkOpen();
        return file.resourceManager.getResource(file, type, id);
    }

    @Override // app.util.callback.DocumentLoader
    public final ImfDataFile open(String path) throws IOException {
        CoreActivity activity = (CoreActivity) this.target;
        // The path argument is ignored. A temporary file is created through DataFileFactory, so it
        // receives the activity's ResourceCache.
        return (ImfDataFile) FileUtils.createTempFile(new DataFileFactory(activity));
    }
}
