package com.google.mlkit.vision.digitalink;

/** Stand-in for ML Kit's recognition candidate (ML Kit is served by no registry here): a text. */
public final class RecognitionCandidate {
    /**
     * No score here, unlike ML Kit's.
     */
    private final String text;

    RecognitionCandidate(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
