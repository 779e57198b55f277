package com.google.mlkit.vision.digitalink.internal;

/**
 * Stand-in for ML Kit's subtag relations (ML Kit is served by no registry here), used by the
 * project's copy of DigitalInkRecognitionModelIdentifier.
 */
public final class zzm {
    private zzm() {}

    /** The script that also covers the given one (Han for simplified or traditional Han), or null. */
    public static String zza(String script) {
        if("Hans".equals(script) || "Hant".equals(script))
            return "Hani";
        return null;
    }

    /** Whether a region falls within another: the same region, or any region within the world (001). */
    public static boolean zze(String outer, String inner) {
        if(outer == null || inner == null)
            return false;
        return outer.equalsIgnoreCase(inner) || outer.equals("001");
    }
}
