/*
 * Declares single-byte, byte-range and line reads for a session; readLine writes into a
 * caller-supplied CharArrayBuffer.
 */
package net.jalvovia.io;

import java.io.IOException;

import org.apache.http.util.CharArrayBuffer;

/**
 * Buffered input of an HTTP session.
 */
public interface SessionInputBuffer {
    int read() throws IOException;
    
    int read(byte[] b, int off, int len) throws IOException;
    
    int readLine(CharArrayBuffer charbuffer) throws IOException;
}
