/*
 * Decrypts a byte-array stream through a Cipher, feeding at most 512 bytes at a time into update()
 * and serving the output from a buffer. fillBuffer() keeps reading until the cipher yields output.
 * At the end of input it calls doFinal() once for the last block, and the finished flag guards
 * that single call. close() also runs doFinal() if it has not happened yet, so final-block errors
 * surface as InvalidCipherTextIOException.
 */
package crypto.stream;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

import org.bouncycastle.crypto.io.InvalidCipherTextIOException;

public final class DecryptingInputStream
        extends FilterInputStream
{
    public final byte[] inputBuffer = new byte[512];

    /**
     * Holds the latest cipher output. The range from bufferPos up to bufferLength is the part not
     * yet returned.
     */
    public byte[] buffer;
    public int bufferPos;
    public int bufferLength;
    public boolean finished = false;
    public final Cipher cipher;

    public DecryptingInputStream(
            ByteArrayInputStream inputStream,
            Cipher cipher)
    {
        super(inputStream);

        this.cipher = cipher;
    }

    @Override
    public int read()
            throws IOException
    {
        if (bufferPos >= bufferLength) {
            if (fillBuffer() < 0)
                return -1;
        }
        // Masking gives a value from 0 to 255, so a byte such as -1 is not taken for end of
        // stream.
        return buffer[bufferPos++] & 0xff;
    }

    @Override
    public int read(byte[] buffer, int offset, int length)
            throws IOException
    {
        if (bufferPos >= bufferLength) {
            if (fillBuffer() < 0)
                return -1;
        }

        // Returns at most what is buffered. For example, 16 bytes left with a length of 100
        // returns 16, and callers must loop to get more.
        int toRead = Math.min(length, bufferLength - bufferPos);

        System.arraycopy(this.buffer, this.bufferPos, buffer, offset, toRead);

        bufferPos += toRead;

        return toRead;
    }

    @Override
    public int available()
            throws IOException
    {
        // Counts only decrypted bytes already buffered, not input that is still to be decrypted.
        return bufferLength - bufferPos;
    }

    @Override
    public long skip(long n)
            throws IOException
    {
        if (n <= 0) {
            return 0;
        }

        // Skips only within the current buffer and never triggers decryption, so it can return
        // fewer than n.
        int skip = (int) Math.min(n, bufferLength - bufferPos);

        bufferPos += skip;

        return skip;
    }

    @Override
    public void close()
        throws IOException
    {
        try {
            in.close();
        } finally {
            if (!finished) {
                doFinal();
            }
        }

        // throw away any unprocessed data
        bufferPos = bufferLength = 0;
    }

    @Override
    public void mark(int readlimit)
    {
    }

    @Override
    public void reset()
            throws IOException
    {
    }

    @Override
    public boolean markSupported()
    {
        return false;
    }

    public int fillBuffer()
            throws IOException
    {
        if (finished) {
            return -1;
        }

        bufferPos = 0;
        bufferLength = 0;

        // update() returns null or an empty array while it holds only a partial block, so reading
        // continues until some output appears.
        while (bufferLength == 0) {
            int numRead = in.read(inputBuffer);
            if (numRead == -1) {
                this.buffer = doFinal();
                if (buffer == null || buffer.length == 0) {
                    return -1;
                }
                // The output of doFinal becomes the last buffer. With finished now set, the next
                // fillBuffer call returns -1.
                return this.bufferLength = buffer.length;
            }

            this.buffer = cipher.update(inputBuffer, 0, numRead);

            if (buffer != null) {
                bufferLength = buffer.length;
            }
        }

        return bufferLength;
    }

    public byte[] doFinal()
            throws InvalidCipherTextIOException
    {
        try {
            if (!finished) {
                // finished is set before doFinal() runs, so a failing final call is not repeated
                // by close().
                finished = true;
                return cipher.doFinal();
            } else {
                return null;
            }
        }
        catch (GeneralSecurityException e) {
            throw new InvalidCipherTextIOException("Error finalising cipher", e);
        }
    }
}
