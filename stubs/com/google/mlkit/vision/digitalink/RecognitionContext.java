package com.google.mlkit.vision.digitalink;

/**
 * Stand-in for ML Kit's recognition context (ML Kit is served by no registry here): the text
 * before the ink, which the stand-in recognizer does not use.
 */
public final class RecognitionContext {
    /**
     * No builder, so none can be made.
     */
    private RecognitionContext() {}
}
