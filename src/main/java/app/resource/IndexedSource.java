package app.resource;

import app.reader.PdfReader;
import app.session2.CompositeSession;
import app.session2.Session;
import app.stream.ObjectStream;

public interface IndexedSource extends Resource {
    Session<PdfReader> getPrimaryReader();

    Session<ObjectStream> getSecondaryReader();

    /**
     * The primary session is not closed here. It goes to the returned CompositeSession together
     * with the page.
     */
    default CompositeSession getEntry(int index) {
        Session<PdfReader> primary = getPrimaryReader();
        PdfReader reader = primary.requireValue();
        return new CompositeSession<>(reader.getPage(index), primary);
    }
}
