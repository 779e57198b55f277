package com.google.android.gms.internal.mlkit_vision_digital_ink;

/**
 * Stand-in for ML Kit's multimap factory (ML Kit is served by no registry here), used by the
 * project's copy of DigitalInkRecognitionModelIdentifier.
 */
public final class zzaic {
    private zzaic() {}

    public static zzajv zzz() {
        return new zzajv();
    }
}
