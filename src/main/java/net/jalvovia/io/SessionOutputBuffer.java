/*
 * Write-side counterpart of the input buffer: line, string, single-byte and byte-range writes,
 * plus flush for any output still buffered.
 */
package net.jalvovia.io;

import java.io.IOException;

import org.apache.http.util.CharArrayBuffer;

/**
 * Buffered output of an HTTP session.
 */
public interface SessionOutputBuffer {
    void writeLine(CharArrayBuffer buffer) throws IOException;
    
    void writeString(String s) throws IOException;
    
    void write(int b) throws IOException;
    
    void write(byte[] b, int off, int len) throws IOException;
    
    void flush() throws IOException;
}
