/*
 * Hands the DataModel's resource cache to each FontAndImageBookFile it receives. DataModel
 * registers it as the hook for its serialised folder.
 */
package app.imf.file;

import java.util.function.Consumer;

public final class CopyDataConsumer implements Consumer {

    public final Object source;

    public CopyDataConsumer(Object source) {
        this.source = source;
    }

    @Override
    public void accept(Object subFolder) {
        DataModel dataModel = (DataModel) source;
        ((FontAndImageBookFile) subFolder).resourceManager = dataModel.resourceManager;
    }
}
