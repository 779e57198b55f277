/*
 * Stand-in for Firebase Auth's FirebaseAuthException (a sign-in service no registry here serves).
 */
package com.google.firebase.auth;

/**
 * Unchecked here; the library's is checked.
 */
public class FirebaseAuthException extends RuntimeException {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
