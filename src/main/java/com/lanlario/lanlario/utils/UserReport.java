/*
 * A checked exception whose only content is the user's text as its message, with no cause.
 */
package com.lanlario.lanlario.utils;

/**
 * A problem the user described in the "Report Bug" dialog, sent to the crash-report service as a
 * non-fatal exception carrying the text.
 */
public final class UserReport extends Exception {
    public UserReport(String message) {
        super(message);
    }
}
