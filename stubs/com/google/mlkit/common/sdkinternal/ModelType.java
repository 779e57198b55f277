package com.google.mlkit.common.sdkinternal;

/** Stand-in for ML Kit's model kinds (ML Kit is served by no registry here). */
public enum ModelType {
    DIGITAL_INK
}
