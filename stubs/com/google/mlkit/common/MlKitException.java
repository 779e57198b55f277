package com.google.mlkit.common;

/** Stand-in for ML Kit's checked exception (ML Kit is served by no registry here). */
public class MlKitException extends Exception {
    /**
     * No error code here, unlike ML Kit's exception.
     */
    public MlKitException(String message) {
        super(message);
    }
}
