package com.google.mlkit.vision.digitalink;

import com.google.mlkit.common.MlKitException;

import java.util.Objects;

/**
 * Stand-in for ML Kit's parsed BCP 47 language tag (ML Kit is served by no registry here), used by
 * the project's copy of DigitalInkRecognitionModelIdentifier: language, script and region subtags,
 * and how well two tags match.
 */
public final class zzl {
    private final String language;
    private final String script;
    private final String region;

    public zzl(String languageTag, String defaultScript) throws MlKitException {
        if(languageTag == null || languageTag.isEmpty())
            throw new MlKitException("Empty language tag.");
        String[] parts = languageTag.split("[-_]");
        if(!parts[0].matches("[A-Za-z]{2,8}"))
            throw new MlKitException("Invalid language subtag in '" + languageTag + "'.");
        String script = defaultScript, region = null;
        for(int i = 1; i < parts.length; i++) {
            String part = parts[i];
            // Private-use subtags and everything after them describe no script or region.
            if(part.equalsIgnoreCase("x"))
                break;
            if(part.matches("[A-Za-z]{4}") && region == null)
                script = Character.toUpperCase(part.charAt(0)) + part.substring(1).toLowerCase();
            else if(part.matches("[A-Za-z]{2}|[0-9]{3}"))
                region = part.toUpperCase();
        }
        this.language = parts[0].toLowerCase();
        this.script = script;
        this.region = region;
    }

    /** How well a candidate tag fits a wanted one: 0 for another language, more for each subtag shared. */
    public static int zza(zzl wanted, zzl candidate) {
        if(!wanted.language.equals(candidate.language))
            return 0;
        int score = 1;
        if(wanted.script == null || candidate.script == null || wanted.script.equals(candidate.script))
            score += 1;
        if(wanted.region != null && wanted.region.equals(candidate.region))
            score += 2;
        else if(candidate.region == null)
            score += 1;
        return score;
    }

    /** The language subtag. */
    public static String zzb(zzl tag) {
        return tag.language;
    }

    /** The current code of a language that has a withdrawn one, or null. */
    public static String zzc(zzl tag) {
        switch(tag.language) {
            case "iw": return "he";
            case "in": return "id";
            case "ji": return "yi";
            case "he": return "iw";
            case "id": return "in";
            case "yi": return "ji";
            default: return null;
        }
    }

    /** The region subtag, or null. */
    public static String zzd(zzl tag) {
        return tag.region;
    }

    /** The script subtag, or null. */
    public static String zze(zzl tag) {
        return tag.script;
    }

    @Override public boolean equals(Object other) {
        if(!(other instanceof zzl)) return false;
        zzl that = (zzl) other;
        return language.equals(that.language) && Objects.equals(script, that.script)
                && Objects.equals(region, that.region);
    }

    @Override public int hashCode() {
        return Objects.hash(language, script, region);
    }
}
