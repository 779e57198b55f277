/*
 * Input stream that pulls bytes from a wrapped stream into a TextInputSink only as far as the read
 * position needs, then serves reads from that sink.
 */
package app.io;

import java.io.IOException;
import java.io.InputStream;

public final class ObservableStream extends StreamBase {
	public final InputStream stream;
	public final TextInputSink buffer;
	
	public ObservableStream(InputStream is) {
		buffer = new TextInputSink();
		if (is == null) {
			throw new IllegalArgumentException("stream == null!");
		}
		stream = is;
	}
	
	@Override
	public void close() throws IOException {
		onClose();
		closed = true;
		TextInputSink buffer = this.buffer;
		// Closing throws away the buffered blocks and resets the buffered length to zero.
		buffer.blocks.clear();
		buffer.length = 0;
	}
	
	@Override
	public int read() throws IOException {
		// Every read resets mark to 0.
		mark = 0;
		long pos = position;
		TextInputSink buffer = this.buffer;
		long endPos = buffer.length;
		if (pos >= endPos) {
			InputStream is = stream;
			// Only the gap up to the current byte is loaded. At position 10 with 10 bytes
			// buffered, 1 byte is requested, and a shorter load returns -1.
			int reqBytes = (int)(pos - endPos + 1);
			int readBytes = buffer.load(is, reqBytes);
			if (readBytes < reqBytes) {
				return -1;
			}
		}
		
		int value = buffer.readByte(position);
		if (value >= 0) {
			position++;
		}
		
		return value;
	}
	
	@Override
	public int read(byte[] bytes, int offset, int length) throws IOException {
		mark = 0;
		long pos = position;
		TextInputSink buffer = this.buffer;
		long endPos = buffer.length;
		if (pos >= endPos) {
			InputStream is = stream;
			// The load covers the gap plus the full requested length, and the count the sink
			// returns decides both the result and how far position advances.
			int needed = (int)(pos - endPos + length);
			buffer.load(is, needed);
		}
		TextInputSink tempBuff = this.buffer;
		int readBytes = tempBuff.readBytes(bytes, offset, length, position);
		if (readBytes > 0) {
			position += readBytes;
		}
		
		return readBytes;
	}
}
