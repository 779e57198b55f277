/*
 * Wraps an HTTP entity so that callers read decoded content. getContent() returns a
 * LazyDecodingInputStream over the wrapped body, and writeTo() copies that decoded data out.
 * Because the decoded length is unknown and the encoding has been removed, the content length is
 * reported as -1 and no encoding header is given.
 */
package content.codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public final class DecompressingEntity extends HttpEntityWrapper {

    public final Decoder decoder;

    /**
     * Set on the first getContent() call for a streaming entity and reused after that.
     */
    public LazyDecodingInputStream decodedStream;

    public DecompressingEntity(HttpEntity entity, Decoder decoder) {
        super(entity);
        this.decoder = decoder;
    }

    @Override
    public Header getContentEncoding() { return null; }

    @Override
    public long getContentLength() { return -1; }

    @Override
    public InputStream getContent() throws IOException {
        // A streaming entity hands out one shared decoded stream; otherwise every call gets a new one.
        if (wrappedEntity.isStreaming()) {
            if (decodedStream == null) {
                decodedStream = new LazyDecodingInputStream(wrappedEntity.getContent(), decoder);
            }
            return decodedStream;
        }
        return new LazyDecodingInputStream(wrappedEntity.getContent(), decoder);
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        InputStream content = getContent();
        try {
            // Data is copied in 2048-byte chunks. The stream is closed even if a read or write
            // throws.
            byte[] buffer = new byte[2048];
            int numBytes;
            while ((numBytes = content.read(buffer)) != -1) {
                outputStream.write(buffer, 0 /* offset */, numBytes);
            }
        } finally {
            content.close();
        }
    }
}
