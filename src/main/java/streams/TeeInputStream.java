package streams;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Imitates the behaviour of teeing on command line (|tee). Writes anything that is read from the
 * original input stream to the output stream as well.
 */
public final class TeeInputStream extends InputStream
{
	public final InputStream source;
	public final OutputStream sink;
	
	
	/**
	 * Creates a {@code TeeInputStream} that copies read input to the given output stream.
	 * @param source Input stream to read data from.
	 * @param sink   Output stream to write data to.
	 */
	public TeeInputStream(ByteArrayInputStream source, OutputStream sink)
	{
		this.source = source;
		this.sink   = sink;
	}
	
	
	@Override
	public int available() throws IOException
	{
		return source.available();
	}
	
	
	/**
	 * Closes the input stream and then the output stream.
	 * @throws IOException If closing input or output stream causes IOException.
	 */
	@Override
	public void close() throws IOException
	{
		// If closing the source throws, the sink is not closed.
		source.close();
		sink.close();
	}
	
	
	/**
	 * Writes data read from input stream to output stream, if read successfully.
	 * @return Byte read.
	 * @throws IOException if error reading from input stream or writing to output stream.
	 */
	@Override
	public int read() throws IOException
	{
		final int b = source.read();
		// End of stream (-1) is passed back to the caller without writing anything to the sink.
		if (b >= 0)
		{
			sink.write(b);
		}
		return b;
	}
	
	
	@Override
	public int read(byte[] bytes) throws IOException
	{
		// Goes through the three-argument read so that bulk reads are also copied to the sink.
		return this.read(bytes, 0, bytes.length);
	}
	
	
	/**
	 * Writes data read from input stream to output stream, if read successfully.
	 * @param bytes  Buffer to read bytes to.
	 * @param offset Offset to read bytes to
	 * @param length Maximum number of bytes to read from stream.
	 * @return Number of bytes read.
	 * @throws IOException If reading from input stream or writing to output stream
	 * raises IOExceptions.
	 */
	@Override
	public int read(byte[] bytes, int offset, int length) throws IOException
	{
		final int n = source.read(bytes, offset, length);
		
		// Only positive counts are written to the sink. Nothing is copied at end of stream (-1) or
		// for a zero-length read (0).
		if (n > 0)
		{
			sink.write(bytes, offset, n);
		}
		
		return n;
	}
}
