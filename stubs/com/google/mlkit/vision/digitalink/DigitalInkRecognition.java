package com.google.mlkit.vision.digitalink;

/** Stand-in for ML Kit's recognizer factory (ML Kit is served by no registry here). */
public final class DigitalInkRecognition {
    private DigitalInkRecognition() {}

    /**
     * The options are ignored here, unlike in ML Kit.
     */
    public static DigitalInkRecognizer getClient(DigitalInkRecognizerOptions options) {
        return new StrokeShapeRecognizer();
    }
}
