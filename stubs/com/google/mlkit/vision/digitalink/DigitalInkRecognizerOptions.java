package com.google.mlkit.vision.digitalink;

/**
 * Stand-in for ML Kit's recognizer options (ML Kit is served by no registry here). The stand-in
 * recognizer reads shapes, not a language, so the model is not kept.
 */
public final class DigitalInkRecognizerOptions {
    private DigitalInkRecognizerOptions() {}

    public static Builder builder(DigitalInkRecognitionModel model) {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {}

        public DigitalInkRecognizerOptions build() {
            return new DigitalInkRecognizerOptions();
        }
    }
}
