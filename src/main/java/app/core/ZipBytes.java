/*
 * Reads the stream into memory at construction, until read returns -1 (for a ZipInputStream, the
 * end of the current entry). Each openStream then gives a fresh, independent stream over a copy of
 * those bytes.
 */
package app.core;

import app.util.callback.StreamSupplier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public final class ZipBytes implements StreamSupplier {
	public final ByteArrayOutputStream buffer;

	public ZipBytes(ZipInputStream is) throws IOException {
		buffer = new ByteArrayOutputStream();
		int nRead;
		byte[] data = new byte[1024];
		while ((nRead = is.read(data)) > -1) {
			buffer.write(data, 0, nRead);
		}
		buffer.flush();
	}

	@Override
	public InputStream openStream() {
		return new ByteArrayInputStream(buffer.toByteArray());
	}
}
