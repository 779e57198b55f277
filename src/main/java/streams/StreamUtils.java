/*
 * Reads input streams to completion. readFully loops until length bytes arrive or the stream ends,
 * so it returns fewer than length only at end of stream. readAllBytes copies 4096-byte chunks into
 * a growing buffer until read returns a negative value.
 */
package streams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtils
{
	public static int readFully(InputStream in, byte[] buffer, int offset, int length) throws IOException
	{
		int total = 0;
		
		while (total < length)
		{
			int read = in.read(buffer, offset + total, length - total);
			
			if (read < 0)
			{
				break;
			}
			
			total += read;
		}
		
		return total;
	}
	
	
	public static byte[] readAllBytes(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		
		while (true)
		{
			int read = in.read(buffer, 0, 4096);
			
			if (read >= 0)
			{
				out.write(buffer, 0, read);
			}
			else
			{
				break;
			}
		}
		
		return out.toByteArray();
	}
}
