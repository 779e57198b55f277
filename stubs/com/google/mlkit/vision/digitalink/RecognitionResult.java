package com.google.mlkit.vision.digitalink;

import java.util.Collections;
import java.util.List;

/** Stand-in for ML Kit's recognition result (ML Kit is served by no registry here): candidates, best first. */
public final class RecognitionResult {
    private final List<RecognitionCandidate> candidates;

    RecognitionResult(List<RecognitionCandidate> candidates) {
        this.candidates = Collections.unmodifiableList(candidates);
    }

    public List<RecognitionCandidate> getCandidates() {
        return candidates;
    }
}
