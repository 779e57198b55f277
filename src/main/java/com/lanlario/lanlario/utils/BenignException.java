/*
 * Unchecked, so it can pass through any call without being declared; it carries only a message.
 */
package com.lanlario.lanlario.utils;

/**
 * An expected failure, such as work on a file that was closed or a cancelled sync: callers drop it
 * without reporting it.
 */
public class BenignException extends RuntimeException {
    public BenignException(String message) {
        super(message);
    }
}
