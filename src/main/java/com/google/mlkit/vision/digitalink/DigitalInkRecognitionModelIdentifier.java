/*
 * Builds a fixed, class-wide catalogue of recognition-model identifiers from language-tag strings
 * and answers static queries against it. Each constant's constructor parses its tag into a zzl
 * value and files the new instance in four static tables: one keyed by the whole tag string, and
 * three zzajv tables keyed by the language, script and region parts taken from that parse. The
 * query methods only read those tables. zza and allModelIdentifiers use the whole-tag map, the
 * forXxxSubtag methods use the part tables with help from zzm, and fromLanguageTag scores
 * candidates drawn from the language table. The private constructor is called only by the constant
 * initializers, so every entry is registered during class initialization and none is added
 * afterwards.
 */
package com.google.mlkit.vision.digitalink;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzaic;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzajv;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.digitalink.internal.zzm;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Identifies a Digital Ink Recognition model.
 */
public class DigitalInkRecognitionModelIdentifier {
    /**
     * These methods return a collection of all available language identifiers in the
     * DigitalInkRecognitionModelIdentifier class.
     *
     * @return A collection of all available language identifiers.
     */
    public static Iterable<DigitalInkRecognitionModelIdentifier> allModelIdentifiers() {
        // Returns the values view of the whole-tag HashMap rather than a copy, so iteration order
        // follows the map's hash layout, not the order the constants are declared in. The view
        // holds one instance per distinct tag, including AUTODRAW, EMOJI and SHAPES. Callers who
        // want only ordinary languages must filter those out themselves, for example by checking
        // zzb().
        return byLanguageTag.values();
    }

    /**
     * These methods return a collection of language identifiers in the DigitalInkRecognitionModelIdentifier class
     * that have the specified language subtag.
     *
     * @param languageSubtag the subtag of a language
     * @return a collection of matching language identifiers.
     */
    public static Collection<DigitalInkRecognitionModelIdentifier> forLanguageSubtag(String languageSubtag) {
        // Reads the table filled in the constructor under zzl.zzb of each parsed tag, which is the
        // same value getLanguageSubtag returns, so the argument must equal that stored key. The
        // collection is passed back exactly as zzb returns it, with no copying or filtering here.
        // The special entries appear only if their own language key matches.
        return byLanguageSubtag.zzb(languageSubtag);
    }

    /**
     * These methods return a collection of language identifiers in the DigitalInkRecognitionModelIdentifier class
     * that have the specified region subtag or are compatible with the specified region subtag.
     *
     * @param regionSubtag the subtag of a region
     * @return a collection of matching language identifiers.
     */
    public static Collection<DigitalInkRecognitionModelIdentifier> forRegionSubtag(String regionSubtag) {
        // Seeds the result with the identifiers stored under exactly this region key. Copying them
        // into a HashSet lets the loop below add further groups without duplicates. That matters
        // because a key equal to the query can pass the zzm.zze test and add the same group a
        // second time.
        Set<DigitalInkRecognitionModelIdentifier> identifiers = new HashSet<>(byRegionSubtag.zzb(regionSubtag));
        // Treats every element that zzt yields as a candidate region key and looks each one up
        // with zzb. The cast is unchecked and relies on those elements being the strings passed to
        // zzs in the constructor.
        for (String candidate : (Iterable<String>) byRegionSubtag.zzt()) {
            // The test is applied in both argument orders, so a candidate is accepted when zzm.zze
            // holds either way round. Example: with query X and stored key K, the group under K is
            // added if zze(K, X) or zze(X, K) is true.
            if (zzm.zze(candidate, regionSubtag)
                    || zzm.zze(regionSubtag, candidate)) {
                // Adds the whole group stored under the accepted key. HashSet membership uses this
                // class's equals and hashCode, and each tag has a single instance built once, so
                // an identifier reached through two keys is kept once.
                identifiers.addAll(byRegionSubtag.zzb(candidate));
            }
        }
        // The result is a new HashSet, so its order is unspecified and changing it does not touch
        // the region table. It is empty when neither the exact key nor any accepted key holds
        // identifiers.
        return identifiers;
    }

    /**
     * These methods return a collection of language identifiers in the DigitalInkRecognitionModelIdentifier class
     * that have the specified script subtag.
     *
     * @param scriptSubtag the subtag of a script
     * @return a collection of matching language identifiers.
     */
    public static Collection<DigitalInkRecognitionModelIdentifier> forScriptSubtag(String scriptSubtag) {
        // Exact lookup first, keyed the same way the constructor files script keys, through
        // zzl.zze of each parsed tag.
        Collection<DigitalInkRecognitionModelIdentifier> perfectMatches = byScriptSubtag.zzb(scriptSubtag);

        // The fallback is consulted only when the exact lookup found nothing. A non-empty exact
        // result is returned as is and is never merged with another group.
        if (perfectMatches.isEmpty()) {
            // zzm.zza is asked for another key to try, and only on a miss. A null reply means
            // there is nothing to fall back to.
            String alternativeScriptSubtag = zzm.zza(scriptSubtag);
            // Example: for a script S with no entries, if zzm.zza(S) gives A, the caller receives
            // whatever is stored under A; if it gives null, the empty exact result is returned
            // below.
            if (alternativeScriptSubtag != null) {
                // The alternative group is returned even if it is itself empty, because no further
                // fallback is attempted after this one.
                return byScriptSubtag.zzb(alternativeScriptSubtag);
            }
        }
        // Reached either with a non-empty exact result or with an empty one when no alternative
        // key was offered.
        return perfectMatches;
    }

    /**
     * These methods return a language identifiers in the DigitalInkRecognitionModelIdentifier class that best matches
     * the specified IETF BCP 47 language tag.
     *
     * @param languageTag an IETF BCP 47 language tag
     * @return a single matching language identifier, or null if there is no good match
     */
    public static DigitalInkRecognitionModelIdentifier fromLanguageTag(String languageTag) throws MlKitException {
        // bestMatch stays null until some candidate scores above the running best. Because score
        // starts at 0, a candidate scoring 0 or less can never be chosen.
        DigitalInkRecognitionModelIdentifier bestMatch = null;
        int score = 0;
        // Parses the caller's tag with the same zzl constructor the catalogue uses. If that throws
        // MlKitException, it is not caught here and reaches the caller instead of producing a null
        // result.
        zzl parsedTag = new zzl(languageTag, null);
        // Candidates are visited in whatever order the collection from zzb yields them, and that
        // order decides ties.
        for (DigitalInkRecognitionModelIdentifier id :
                (Collection<DigitalInkRecognitionModelIdentifier>) byLanguageSubtag.zzb(zzl.zzb(parsedTag))) {
            // zzl.zza compares the parsed input with each candidate's stored parse. Only how the
            // scores rank against each other matters here, not their absolute size.
            int newScore = zzl.zza(parsedTag, id.parsedTag);
            // The comparison is strictly greater, so on a tie the candidate met first wins.
            // Example: scores 2, 5, 5 select the second candidate and leave score at 5; a later 5
            // does not replace it.
            if (newScore > score) {
                bestMatch = id;
            }
            // Keeps the highest score seen so far. This has the same effect as assigning newScore
            // inside the branch above, because score only changes when newScore exceeds it.
            score = Math.max(score, newScore);
        }

        // The second pass runs only when the first pool gave no positive score and zzl.zzc yields
        // a key. At this point score is still 0, since any positive score would have set
        // bestMatch. A winner from the first pass is therefore never compared against candidates
        // from the second pool.
        if (bestMatch == null && zzl.zzc(parsedTag) != null) {
            // Same scoring rules as the first pass, applied to identifiers filed under the zzc key
            // instead of the zzb key.
            for (DigitalInkRecognitionModelIdentifier id :
                    (Collection<DigitalInkRecognitionModelIdentifier>) byLanguageSubtag.zzb(zzl.zzc(parsedTag))) {
                int newScore = zzl.zza(parsedTag, id.parsedTag);
                // Ties again resolve to the earlier candidate in iteration order.
                if (newScore > score) {
                    bestMatch = id;
                }
                score = Math.max(score, newScore);
            }
        }

        // Null when both pools were empty, when the second pass was skipped, or when every
        // candidate scored 0 or less.
        return bestMatch;
    }

    /**
     * These methods return a language identifiers in the DigitalInkRecognitionModelIdentifier class that exactly
     * matches the specified IETF BCP 47 language tag.
     *
     * @param languageTag an IETF BCP 47 language tag
     * @return a single matching language identifier, or null if there is no exact match
     */
    public static DigitalInkRecognitionModelIdentifier zza(String languageTag) {
        // This is an exact, case-sensitive lookup on the whole stored tag string, because HashMap
        // compares String keys with equals. So "en-us" does not find the "en-US" entry, and no
        // parsing or normalization takes place. Unlike fromLanguageTag, it never calls zzl and
        // declares no exception.
        if (!byLanguageTag.containsKey(languageTag)) {
            return null;
        } else {
            // The constructor is the only writer and stores only the instance being built, so this
            // returns the registered identifier for that exact tag.
            return byLanguageTag.get(languageTag);
        }
    }

    // These lookup tables are filled by the constructor, so they must be initialized before the constants below.
    private static final Map<String, DigitalInkRecognitionModelIdentifier> byLanguageTag = new HashMap<>();
    /**
     * Groups identifiers by zzl.zzb of their parsed tag. It is read by forLanguageSubtag and by
     * both passes of fromLanguageTag.
     */
    private static final zzajv
            byLanguageSubtag = zzaic.zzz();
    /**
     * Keyed by zzl.zze of each parsed tag, and filled for every constant without a null check. It
     * is read by forScriptSubtag, both directly and through the zzm.zza fallback key.
     */
    private static final zzajv
            byScriptSubtag = zzaic.zzz();
    /**
     * Keyed by zzl.zzd of each parsed tag, and only for constants whose value is non-null.
     * Constants with a null value are never reachable through forRegionSubtag.
     */
    private static final zzajv
            byRegionSubtag = zzaic.zzz();

    /**
     * These are the only three constants built with special set to true, so they are the only ones
     * for which zzb() returns true. Their constructor still files them in the same tables as
     * ordinary languages, so they can also surface from the subtag queries and fromLanguageTag.
     */
    public final static DigitalInkRecognitionModelIdentifier AUTODRAW =
            new DigitalInkRecognitionModelIdentifier("zxx-Zsym-x-autodraw", true);
    /**
     * EMOJI's tag differs from the other two special tags in its second segment as well as its
     * last one.
     */
    public final static DigitalInkRecognitionModelIdentifier EMOJI =
            new DigitalInkRecognitionModelIdentifier("zxx-Zsye-x-emoji", true);
    public final static DigitalInkRecognitionModelIdentifier SHAPES =
            new DigitalInkRecognitionModelIdentifier("zxx-Zsym-x-shapes", true);
    /**
     * Every constant from here on uses the one-argument constructor, so special is false.
     * Initializers run in textual order during class initialization, and each registers its
     * instance at once. A tag that the zzl constructor rejects aborts class initialization through
     * the InternalError thrown in the constructor.
     */
    static public final DigitalInkRecognitionModelIdentifier AA_LATN =
            new DigitalInkRecognitionModelIdentifier("aa-Latn");
    static public final DigitalInkRecognitionModelIdentifier ABS_LATN_ID =
            new DigitalInkRecognitionModelIdentifier("abs-Latn-ID");
    static public final DigitalInkRecognitionModelIdentifier ACE_LATN_ID =
            new DigitalInkRecognitionModelIdentifier("ace-Latn-ID");
    static public final DigitalInkRecognitionModelIdentifier ACT_LATN_NL =
            new DigitalInkRecognitionModelIdentifier("act-Latn-NL");
    /**
     * Lookups only ever match on the tag string passed here, never on the field name. The name
     * merely spells the tag with underscores in place of hyphens.
     */
    static public final DigitalInkRecognitionModelIdentifier AF =
            new DigitalInkRecognitionModelIdentifier("af");
    static public final DigitalInkRecognitionModelIdentifier AM =
            new DigitalInkRecognitionModelIdentifier("am");
    static public final DigitalInkRecognitionModelIdentifier ANW_LATN_NG =
            new DigitalInkRecognitionModelIdentifier("anw-Latn-NG");
    static public final DigitalInkRecognitionModelIdentifier AN_LATN_ES =
            new DigitalInkRecognitionModelIdentifier("an-Latn-ES");
    static public final DigitalInkRecognitionModelIdentifier AR =
            new DigitalInkRecognitionModelIdentifier("ar");
    static public final DigitalInkRecognitionModelIdentifier AS =
            new DigitalInkRecognitionModelIdentifier("as");
    static public final DigitalInkRecognitionModelIdentifier AWA_DEVA_IN =
            new DigitalInkRecognitionModelIdentifier("awa-Deva-IN");
    static public final DigitalInkRecognitionModelIdentifier AZ_LATN_AZ =
            new DigitalInkRecognitionModelIdentifier("az-Latn-AZ");
    static public final DigitalInkRecognitionModelIdentifier BAH_LATN_BS =
            new DigitalInkRecognitionModelIdentifier("bah-Latn-BS");
    static public final DigitalInkRecognitionModelIdentifier BAR_LATN_AT =
            new DigitalInkRecognitionModelIdentifier("bar-Latn-AT");
    static public final DigitalInkRecognitionModelIdentifier BCQ_LATN_ET =
            new DigitalInkRecognitionModelIdentifier("bcq-Latn-ET");
    static public final DigitalInkRecognitionModelIdentifier BE =
            new DigitalInkRecognitionModelIdentifier("be");
    static public final DigitalInkRecognitionModelIdentifier BER_LATN =
            new DigitalInkRecognitionModelIdentifier("ber-Latn");
    static public final DigitalInkRecognitionModelIdentifier BEW_LATN_ID =
            new DigitalInkRecognitionModelIdentifier("bew-Latn-ID");
    static public final DigitalInkRecognitionModelIdentifier BFY_DEVA_IN =
            new DigitalInkRecognitionModelIdentifier("bfy-Deva-IN");
    static public final DigitalInkRecognitionModelIdentifier BFZ_DEVA_IN =
            new DigitalInkRecognitionModelIdentifier("bfz-Deva-IN");
    static public final DigitalInkRecognitionModelIdentifier BG =
            new DigitalInkRecognitionModelIdentifier("bg");
    static public final DigitalInkRecognitionModelIdentifier BGC_DEVA_IN =
            new DigitalInkRecognitionModelIdentifier("bgc-Deva-IN");
    static public final DigitalInkRecognitionModelIdentifier BGQ_DEVA_IN =
            new DigitalInkRecognitionModelIdentifier("bgq-Deva-IN");
    static public final DigitalInkRecognitionModelIdentifier BGQ_DEVA_PK =
            new DigitalInkRecognitionModelIdentifier("bgq-Deva-PK");
    static public final DigitalInkRecognitionModelIdentifier BGX_LATN_TR =
            new DigitalInkRecognitionModelIdentifier("bgx-Latn-TR");
    static public final DigitalInkRecognitionModelIdentifier BGZ_LATN_ID =
            new DigitalInkRecognitionModelIdentifier("bgz-Latn-ID");
    static public final DigitalInkRecognitionModelIdentifier BHB_DEVA =
            new DigitalInkRecognitionModelIdentifier("bhb-Deva");
    static public final DigitalInkRecognitionModelIdentifier BHO_DEVA_IN =
            new DigitalInkRecognitionModelIdentifier("bho-Deva-IN");
    static public final DigitalInkRecognitionModelIdentifier BIK_LATN_PH =
            new DigitalInkRecognitionModelIdentifier("bik-Latn-PH");
    static public final DigitalInkRecognitionModelIdentifier BI_LATN_VU =
            new DigitalInkRecognitionModelIdentifier("bi-Latn-VU");
    static public final DigitalInkRecognitionModelIdentifier BJJ_DEVA_IN =
            new DigitalInkRecognitionModelIdentifier("bjj-Deva-IN");
    static public final DigitalInkRecognitionModelIdentifier BJN_LATN_ID =
            new DigitalInkRecognitionModelIdentifier("bjn-Latn-ID");
    static public final DigitalInkRecognitionModelIdentifier BN =
            new DigitalInkRecognitionModelIdentifier("bn");
    static public final DigitalInkRecognitionModelIdentifier BN_LATN =
            new DigitalInkRecognitionModelIdentifier("bn-Latn");
    static public final DigitalInkRecognitionModelIdentifier BOM_LATN_NG =
            new DigitalInkRecognitionModelIdentifier("bom-Latn-NG");
    static public final DigitalInkRecognitionModelIdentifier BO_TIBT =
            new DigitalInkRecognitionModelIdentifier("bo-Tibt");
    static public final DigitalInkRecognitionModelIdentifier BRX_DEVA =
            new DigitalInkRecognitionModelIdentifier("brx-Deva");
    static public final DigitalInkRecognitionModelIdentifier BRX_LATN =
            new DigitalInkRecognitionModelIdentifier("brx-Latn");
    static public final DigitalInkRecognitionModelIdentifier BS =
            new DigitalInkRecognitionModelIdentifier("bs");
    static public final DigitalInkRecognitionModelIdentifier BTO_LATN_PH =
            new DigitalInkRecognitionModelIdentifier("bto-Latn-PH");
    static public final DigitalInkRecognitionModelIdentifier BTZ_LATN_ID =
            new DigitalInkRecognitionModelIdentifier("btz-Latn-ID");
    static public final DigitalInkRecognitionModelIdentifier BZC_LATN_MG =
            new DigitalInkRecognitionModelIdentifier("bzc-Latn-MG");
    static public final DigitalInkRecognitionModelIdentifier CA =
            new DigitalInkRecognitionModelIdentifier("ca");
    static public final DigitalInkRecognitionModelIdentifier CEB_LATN =
            new DigitalInkRecognitionModelIdentifier("ceb-Latn");
    static public final DigitalInkRecognitionModelIdentifier CGG_LATN_UG =
            new DigitalInkRecognitionModelIdentifier("cgg-Latn-UG");
    static public final DigitalInkRecognitionModelIdentifier CH_GU =
            new DigitalInkRecognitionModelIdentifier("ch-GU");
    static public final DigitalInkRecognitionModelIdentifier CJK_LATN_CD =
            new DigitalInkRecognitionModelIdentifier("cjk-Latn-CD");
    static public final DigitalInkRecognitionModelIdentifier CO_LATN =
            new DigitalInkRecognitionModelIdentifier("co-Latn");
    static public final DigitalInkRecognitionModelIdentifier CPS_LATN_PH =
            new DigitalInkRecognitionModelIdentifier("cps-Latn-PH");
    static public final DigitalInkRecognitionModelIdentifier CRS_LATN_SC =
            new DigitalInkRecognitionModelIdentifier("crs-Latn-SC");
    static public final DigitalInkRecognitionModelIdentifier CS =
            new DigitalInkRecognitionModelIdentifier("cs");
    static public final DigitalInkRecognitionModelIdentifier CY =
            new DigitalInkRecognitionModelIdentifier("cy");
    static public final DigitalInkRecognitionModelIdentifier CYO_LATN_PH =
            new DigitalInkRecognitionModelIdentifier("cyo-Latn-PH");
    static public final DigitalInkRecognitionModelIdentifier DA =
            new DigitalInkRecognitionModelIdentifier("da");
    /**
     * "de" and each "de-XX" form are separate instances with separate keys in the whole-tag map,
     * so zza("de") and zza("de-DE") return different objects. When they share a language key,
     * fromLanguageTag ranks them against each other by score.
     */
    static public final DigitalInkRecognitionModelIdentifier DE =
            new DigitalInkRecognitionModelIdentifier("de");
    static public final DigitalInkRecognitionModelIdentifier DE_AT =
            new DigitalInkRecognitionModelIdentifier("de-AT");
    static public final DigitalInkRecognitionModelIdentifier DE_BE =
            new DigitalInkRecognitionModelIdentifier("de-BE");
    static public final DigitalInkRecognitionModelIdentifier DE_CH =
            new DigitalInkRecognitionModelIdentifier("de-CH");
    static public final DigitalInkRecognitionModelIdentifier DE_DE =
            new DigitalInkRecognitionModelIdentifier("de-DE");
    static public final DigitalInkRecognitionModelIdentifier DE_LU =
            new DigitalInkRecognitionModelIdentifier("de-LU");
    static public final DigitalInkRecognitionModelIdentifier DNJ_LATN_CI =
            new DigitalInkRecognitionModelIdentifier("dnj-Latn-CI");
    static public final DigitalInkRecognitionModelIdentifier DOI_DEVA =
            new DigitalInkRecognitionModelIdentifier("doi-Deva");
    static public final DigitalInkRecognitionModelIdentifier DOI_LATN =
            new DigitalInkRecognitionModelIdentifier("doi-Latn");
    static public final DigitalInkRecognitionModelIdentifier DRS_LATN_ET =
            new DigitalInkRecognitionModelIdentifier("drs-Latn-ET");
    static public final DigitalInkRecognitionModelIdentifier DRT_LATN_NL =
            new DigitalInkRecognitionModelIdentifier("drt-Latn-NL");
    static public final DigitalInkRecognitionModelIdentifier DSB_DE =
            new DigitalInkRecognitionModelIdentifier("dsb-DE");
    static public final DigitalInkRecognitionModelIdentifier EL =
            new DigitalInkRecognitionModelIdentifier("el");
    static public final DigitalInkRecognitionModelIdentifier EN =
            new DigitalInkRecognitionModelIdentifier("en");
    static public final DigitalInkRecognitionModelIdentifier EN_AU =
            new DigitalInkRecognitionModelIdentifier("en-AU");
    static public final DigitalInkRecognitionModelIdentifier EN_CA =
            new DigitalInkRecognitionModelIdentifier("en-CA");
    static public final DigitalInkRecognitionModelIdentifier EN_GB =
            new DigitalInkRecognitionModelIdentifier("en-GB");
    static public final DigitalInkRecognitionModelIdentifier EN_IN =
            new DigitalInkRecognitionModelIdentifier("en-IN");
    static public final DigitalInkRecognitionModelIdentifier EN_KE =
            new DigitalInkRecognitionModelIdentifier("en-KE");
    static public final DigitalInkRecognitionModelIdentifier EN_NG =
            new DigitalInkRecognitionModelIdentifier("en-NG");
    static public final DigitalInkRecognitionModelIdentifier EN_PH =
            new DigitalInkRecognitionModelIdentifier("en-PH");
    static public final DigitalInkRecognitionModelIdentifier EN_US =
            new DigitalInkRecognitionModelIdentifier("en-US");
    static public final DigitalInkRecognitionModelIdentifier EN_ZA =
            new DigitalInkRecognitionModelIdentifier("en-ZA");
    static public final DigitalInkRecognitionModelIdentifier EO =
            new DigitalInkRecognitionModelIdentifier("eo");
    static public final DigitalInkRecognitionModelIdentifier ES =
            new DigitalInkRecognitionModelIdentifier("es");
    static public final DigitalInkRecognitionModelIdentifier ES_AR =
            new DigitalInkRecognitionModelIdentifier("es-AR");
    static public final DigitalInkRecognitionModelIdentifier ES_ES =
            new DigitalInkRecognitionModelIdentifier("es-ES");
    static public final DigitalInkRecognitionModelIdentifier ES_MX =
            new DigitalInkRecognitionModelIdentifier("es-MX");
    static public final DigitalInkRecognitionModelIdentifier ES_US =
            new DigitalInkRecognitionModelIdentifier("es-US");
    static public final DigitalInkRecognitionModelIdentifier ET =
            new DigitalInkRecognitionModelIdentifier("et");
    static public final DigitalInkRecognitionModelIdentifier ET_EE =
            new DigitalInkRecognitionModelIdentifier("et-EE");
    static public final DigitalInkRecognitionModelIdentifier EU =
            new DigitalInkRecognitionModelIdentifier("eu");
    static public final DigitalInkRecognitionModelIdentifier EU_ES =
            new DigitalInkRecognitionModelIdentifier("eu-ES");
    static public final DigitalInkRecognitionModelIdentifier EXT_LATN_ES =
            new DigitalInkRecognitionModelIdentifier("ext-Latn-ES");
    static public final DigitalInkRecognitionModelIdentifier FA =
            new DigitalInkRecognitionModelIdentifier("fa");
    static public final DigitalInkRecognitionModelIdentifier FAN_LATN_GQ =
            new DigitalInkRecognitionModelIdentifier("fan-Latn-GQ");
    static public final DigitalInkRecognitionModelIdentifier FI =
            new DigitalInkRecognitionModelIdentifier("fi");
    static public final DigitalInkRecognitionModelIdentifier FIL_LATN =
            new DigitalInkRecognitionModelIdentifier("fil-Latn");
    static public final DigitalInkRecognitionModelIdentifier FJ_FJ =
            new DigitalInkRecognitionModelIdentifier("fj-FJ");
    static public final DigitalInkRecognitionModelIdentifier FO_FO =
            new DigitalInkRecognitionModelIdentifier("fo-FO");
    static public final DigitalInkRecognitionModelIdentifier FR =
            new DigitalInkRecognitionModelIdentifier("fr");
    /**
     * The tag is stored verbatim, so zza finds this entry only when given exactly "fr-002"; any
     * other spelling must go through fromLanguageTag.
     */
    static public final DigitalInkRecognitionModelIdentifier FR_002 =
            new DigitalInkRecognitionModelIdentifier("fr-002");
    static public final DigitalInkRecognitionModelIdentifier FR_BE =
            new DigitalInkRecognitionModelIdentifier("fr-BE");
    static public final DigitalInkRecognitionModelIdentifier FR_CA =
            new DigitalInkRecognitionModelIdentifier("fr-CA");
    static public final DigitalInkRecognitionModelIdentifier FR_CH =
            new DigitalInkRecognitionModelIdentifier("fr-CH");
    static public final DigitalInkRecognitionModelIdentifier FR_FR =
            new DigitalInkRecognitionModelIdentifier("fr-FR");
    static public final DigitalInkRecognitionModelIdentifier FY =
            new DigitalInkRecognitionModelIdentifier("fy");
    static public final DigitalInkRecognitionModelIdentifier GA =
            new DigitalInkRecognitionModelIdentifier("ga");
    static public final DigitalInkRecognitionModelIdentifier GAX_LATN_ET =
            new DigitalInkRecognitionModelIdentifier("gax-Latn-ET");
    static public final DigitalInkRecognitionModelIdentifier GAY_LATN_ID =
            new DigitalInkRecognitionModelIdentifier("gay-Latn-ID");
    static public final DigitalInkRecognitionModelIdentifier GBM_DEVA_IN =
            new DigitalInkRecognitionModelIdentifier("gbm-Deva-IN");
    static public final DigitalInkRecognitionModelIdentifier GCR_LATN_GF =
            new DigitalInkRecognitionModelIdentifier("gcr-Latn-GF");
    static public final DigitalInkRecognitionModelIdentifier GDX_DEVA_IN =
            new DigitalInkRecognitionModelIdentifier("gdx-Deva-IN");
    static public final DigitalInkRecognitionModelIdentifier GD_LATN =
            new DigitalInkRecognitionModelIdentifier("gd-Latn");
    static public final DigitalInkRecognitionModelIdentifier GD_LATN_GB =
            new DigitalInkRecognitionModelIdentifier("gd-Latn-GB");
    static public final DigitalInkRecognitionModelIdentifier GJU_DEVA =
            new DigitalInkRecognitionModelIdentifier("gju-Deva");
    static public final DigitalInkRecognitionModelIdentifier GL =
            new DigitalInkRecognitionModelIdentifier("gl");
    static public final DigitalInkRecognitionModelIdentifier GL_ES =
            new DigitalInkRecognitionModelIdentifier("gl-ES");
    static public final DigitalInkRecognitionModelIdentifier GOS_LATN_NL =
            new DigitalInkRecognitionModelIdentifier("gos-Latn-NL");
    static public final DigitalInkRecognitionModelIdentifier GPE_LATN_GH =
            new DigitalInkRecognitionModelIdentifier("gpe-Latn-GH");
    static public final DigitalInkRecognitionModelIdentifier GSW_CH =
            new DigitalInkRecognitionModelIdentifier("gsw-CH");
    static public final DigitalInkRecognitionModelIdentifier GU =
            new DigitalInkRecognitionModelIdentifier("gu");
    static public final DigitalInkRecognitionModelIdentifier GU_LATN =
            new DigitalInkRecognitionModelIdentifier("gu-Latn");
    static public final DigitalInkRecognitionModelIdentifier GV =
            new DigitalInkRecognitionModelIdentifier("gv");
    static public final DigitalInkRecognitionModelIdentifier GYN_LATN =
            new DigitalInkRecognitionModelIdentifier("gyn-Latn");
    static public final DigitalInkRecognitionModelIdentifier HAQ_LATN_TZ =
            new DigitalInkRecognitionModelIdentifier("haq-Latn-TZ");
    static public final DigitalInkRecognitionModelIdentifier HAW_LATN =
            new DigitalInkRecognitionModelIdentifier("haw-Latn");
    static public final DigitalInkRecognitionModelIdentifier HDY_LATN =
            new DigitalInkRecognitionModelIdentifier("hdy-Latn");
    static public final DigitalInkRecognitionModelIdentifier HE =
            new DigitalInkRecognitionModelIdentifier("he");
    static public final DigitalInkRecognitionModelIdentifier HI =
            new DigitalInkRecognitionModelIdentifier("hi");
    static public final DigitalInkRecognitionModelIdentifier HIF_DEVA =
            new DigitalInkRecognitionModelIdentifier("hif-Deva");
    static public final DigitalInkRecognitionModelIdentifier HIL_LATN_PH =
            new DigitalInkRecognitionModelIdentifier("hil-Latn-PH");
    static public final DigitalInkRecognitionModelIdentifier HI_LATN =
            new DigitalInkRecognitionModelIdentifier("hi-Latn");
    static public final DigitalInkRecognitionModelIdentifier HMN_LATN =
            new DigitalInkRecognitionModelIdentifier("hmn-Latn");
    static public final DigitalInkRecognitionModelIdentifier HNE_DEVA_IN =
            new DigitalInkRecognitionModelIdentifier("hne-Deva-IN");
    static public final DigitalInkRecognitionModelIdentifier HNI_LATN_CN =
            new DigitalInkRecognitionModelIdentifier("hni-Latn-CN");
    static public final DigitalInkRecognitionModelIdentifier HOJ_DEVA_IN =
            new DigitalInkRecognitionModelIdentifier("hoj-Deva-IN");
    static public final DigitalInkRecognitionModelIdentifier HO_LATN_PG =
            new DigitalInkRecognitionModelIdentifier("ho-Latn-PG");
    static public final DigitalInkRecognitionModelIdentifier HR =
            new DigitalInkRecognitionModelIdentifier("hr");
    static public final DigitalInkRecognitionModelIdentifier HRX_LATN_BR =
            new DigitalInkRecognitionModelIdentifier("hrx-Latn-BR");
    static public final DigitalInkRecognitionModelIdentifier HT =
            new DigitalInkRecognitionModelIdentifier("ht");
    static public final DigitalInkRecognitionModelIdentifier HU =
            new DigitalInkRecognitionModelIdentifier("hu");
    static public final DigitalInkRecognitionModelIdentifier HY =
            new DigitalInkRecognitionModelIdentifier("hy");
    static public final DigitalInkRecognitionModelIdentifier ID =
            new DigitalInkRecognitionModelIdentifier("id");
    static public final DigitalInkRecognitionModelIdentifier IGB_LATN_NG =
            new DigitalInkRecognitionModelIdentifier("igb-Latn-NG");
    static public final DigitalInkRecognitionModelIdentifier II_LATN =
            new DigitalInkRecognitionModelIdentifier("ii-Latn");
    static public final DigitalInkRecognitionModelIdentifier ILO_LATN_PH =
            new DigitalInkRecognitionModelIdentifier("ilo-Latn-PH");
    static public final DigitalInkRecognitionModelIdentifier IS =
            new DigitalInkRecognitionModelIdentifier("is");
    static public final DigitalInkRecognitionModelIdentifier IT =
            new DigitalInkRecognitionModelIdentifier("it");
    static public final DigitalInkRecognitionModelIdentifier IT_CH =
            new DigitalInkRecognitionModelIdentifier("it-CH");
    static public final DigitalInkRecognitionModelIdentifier IT_IT =
            new DigitalInkRecognitionModelIdentifier("it-IT");
    static public final DigitalInkRecognitionModelIdentifier IUM_LATN_CN =
            new DigitalInkRecognitionModelIdentifier("ium-Latn-CN");
    static public final DigitalInkRecognitionModelIdentifier JA =
            new DigitalInkRecognitionModelIdentifier("ja");
    static public final DigitalInkRecognitionModelIdentifier JAM_LATN_JM =
            new DigitalInkRecognitionModelIdentifier("jam-Latn-JM");
    static public final DigitalInkRecognitionModelIdentifier JAX_LATN_ID =
            new DigitalInkRecognitionModelIdentifier("jax-Latn-ID");
    static public final DigitalInkRecognitionModelIdentifier JBO_LATN =
            new DigitalInkRecognitionModelIdentifier("jbo-Latn");
    static public final DigitalInkRecognitionModelIdentifier JV_LATN =
            new DigitalInkRecognitionModelIdentifier("jv-Latn");
    static public final DigitalInkRecognitionModelIdentifier KA =
            new DigitalInkRecognitionModelIdentifier("ka");
    static public final DigitalInkRecognitionModelIdentifier KDE_LATN_TZ =
            new DigitalInkRecognitionModelIdentifier("kde-Latn-TZ");
    static public final DigitalInkRecognitionModelIdentifier KFR_DEVA_IN =
            new DigitalInkRecognitionModelIdentifier("kfr-Deva-IN");
    static public final DigitalInkRecognitionModelIdentifier KFY_DEVA_IN =
            new DigitalInkRecognitionModelIdentifier("kfy-Deva-IN");
    static public final DigitalInkRecognitionModelIdentifier KGE_LATN_ID =
            new DigitalInkRecognitionModelIdentifier("kge-Latn-ID");
    static public final DigitalInkRecognitionModelIdentifier KHA_LATN_IN =
            new DigitalInkRecognitionModelIdentifier("kha-Latn-IN");
    static public final DigitalInkRecognitionModelIdentifier KJ_LATN =
            new DigitalInkRecognitionModelIdentifier("kj-Latn");
    static public final DigitalInkRecognitionModelIdentifier KK =
            new DigitalInkRecognitionModelIdentifier("kk");
    static public final DigitalInkRecognitionModelIdentifier KL =
            new DigitalInkRecognitionModelIdentifier("kl");
    static public final DigitalInkRecognitionModelIdentifier KM =
            new DigitalInkRecognitionModelIdentifier("km");
    static public final DigitalInkRecognitionModelIdentifier KMB_LATN_AO =
            new DigitalInkRecognitionModelIdentifier("kmb-Latn-AO");
    static public final DigitalInkRecognitionModelIdentifier KMZ_LATN =
            new DigitalInkRecognitionModelIdentifier("kmz-Latn");
    static public final DigitalInkRecognitionModelIdentifier KN =
            new DigitalInkRecognitionModelIdentifier("kn");
    static public final DigitalInkRecognitionModelIdentifier KN_LATN =
            new DigitalInkRecognitionModelIdentifier("kn-Latn");
    static public final DigitalInkRecognitionModelIdentifier KO =
            new DigitalInkRecognitionModelIdentifier("ko");
    static public final DigitalInkRecognitionModelIdentifier KOK =
            new DigitalInkRecognitionModelIdentifier("kok");
    static public final DigitalInkRecognitionModelIdentifier KOK_IN =
            new DigitalInkRecognitionModelIdentifier("kok-IN");
    static public final DigitalInkRecognitionModelIdentifier KOK_LATN =
            new DigitalInkRecognitionModelIdentifier("kok-Latn");
    static public final DigitalInkRecognitionModelIdentifier KRU_DEVA_IN =
            new DigitalInkRecognitionModelIdentifier("kru-Deva-IN");
    static public final DigitalInkRecognitionModelIdentifier KSH_LATN_DE =
            new DigitalInkRecognitionModelIdentifier("ksh-Latn-DE");
    static public final DigitalInkRecognitionModelIdentifier KS_DEVA =
            new DigitalInkRecognitionModelIdentifier("ks-Deva");
    static public final DigitalInkRecognitionModelIdentifier KS_LATN =
            new DigitalInkRecognitionModelIdentifier("ks-Latn");
    static public final DigitalInkRecognitionModelIdentifier KTB_LATN =
            new DigitalInkRecognitionModelIdentifier("ktb-Latn");
    static public final DigitalInkRecognitionModelIdentifier KTU_LATN_CD =
            new DigitalInkRecognitionModelIdentifier("ktu-Latn-CD");
    static public final DigitalInkRecognitionModelIdentifier KU_LATN =
            new DigitalInkRecognitionModelIdentifier("ku-Latn");
    static public final DigitalInkRecognitionModelIdentifier KW_LATN_GB =
            new DigitalInkRecognitionModelIdentifier("kw-Latn-GB");
    static public final DigitalInkRecognitionModelIdentifier KY_CYRL =
            new DigitalInkRecognitionModelIdentifier("ky-Cyrl");
    static public final DigitalInkRecognitionModelIdentifier LA =
            new DigitalInkRecognitionModelIdentifier("la");
    static public final DigitalInkRecognitionModelIdentifier LAD_LATN_BA =
            new DigitalInkRecognitionModelIdentifier("lad-Latn-BA");
    static public final DigitalInkRecognitionModelIdentifier LAJ_LATN_UG =
            new DigitalInkRecognitionModelIdentifier("laj-Latn-UG");
    static public final DigitalInkRecognitionModelIdentifier LB =
            new DigitalInkRecognitionModelIdentifier("lb");
    static public final DigitalInkRecognitionModelIdentifier LED_LATN_CD =
            new DigitalInkRecognitionModelIdentifier("led-Latn-CD");
    static public final DigitalInkRecognitionModelIdentifier LLD_LATN_IT =
            new DigitalInkRecognitionModelIdentifier("lld-Latn-IT");
    static public final DigitalInkRecognitionModelIdentifier LMN_DEVA =
            new DigitalInkRecognitionModelIdentifier("lmn-Deva");
    static public final DigitalInkRecognitionModelIdentifier LO =
            new DigitalInkRecognitionModelIdentifier("lo");
    static public final DigitalInkRecognitionModelIdentifier LON_LATN_MW =
            new DigitalInkRecognitionModelIdentifier("lon-Latn-MW");
    static public final DigitalInkRecognitionModelIdentifier LT =
            new DigitalInkRecognitionModelIdentifier("lt");
    static public final DigitalInkRecognitionModelIdentifier LUY_LATN_KE =
            new DigitalInkRecognitionModelIdentifier("luy-Latn-KE");
    static public final DigitalInkRecognitionModelIdentifier LV =
            new DigitalInkRecognitionModelIdentifier("lv");
    static public final DigitalInkRecognitionModelIdentifier MAD_LATN_ID =
            new DigitalInkRecognitionModelIdentifier("mad-Latn-ID");
    static public final DigitalInkRecognitionModelIdentifier MAG_DEVA_IN =
            new DigitalInkRecognitionModelIdentifier("mag-Deva-IN");
    static public final DigitalInkRecognitionModelIdentifier MAI_IN =
            new DigitalInkRecognitionModelIdentifier("mai-IN");
    static public final DigitalInkRecognitionModelIdentifier MAI_LATN =
            new DigitalInkRecognitionModelIdentifier("mai-Latn");
    static public final DigitalInkRecognitionModelIdentifier MAS_LATN_KE =
            new DigitalInkRecognitionModelIdentifier("mas-Latn-KE");
    static public final DigitalInkRecognitionModelIdentifier MAX_LATN_ID =
            new DigitalInkRecognitionModelIdentifier("max-Latn-ID");
    static public final DigitalInkRecognitionModelIdentifier MDH_LATN_PH =
            new DigitalInkRecognitionModelIdentifier("mdh-Latn-PH");
    static public final DigitalInkRecognitionModelIdentifier MEL_LATN_MY =
            new DigitalInkRecognitionModelIdentifier("mel-Latn-MY");
    static public final DigitalInkRecognitionModelIdentifier MEO_LATN_MY =
            new DigitalInkRecognitionModelIdentifier("meo-Latn-MY");
    static public final DigitalInkRecognitionModelIdentifier MFB_LATN_ID =
            new DigitalInkRecognitionModelIdentifier("mfb-Latn-ID");
    static public final DigitalInkRecognitionModelIdentifier MFP_LATN_ID =
            new DigitalInkRecognitionModelIdentifier("mfp-Latn-ID");
    static public final DigitalInkRecognitionModelIdentifier MG =
            new DigitalInkRecognitionModelIdentifier("mg");
    static public final DigitalInkRecognitionModelIdentifier MIN_LATN_ID =
            new DigitalInkRecognitionModelIdentifier("min-Latn-ID");
    static public final DigitalInkRecognitionModelIdentifier MI_LATN =
            new DigitalInkRecognitionModelIdentifier("mi-Latn");
    static public final DigitalInkRecognitionModelIdentifier MK =
            new DigitalInkRecognitionModelIdentifier("mk");
    static public final DigitalInkRecognitionModelIdentifier ML =
            new DigitalInkRecognitionModelIdentifier("ml");
    static public final DigitalInkRecognitionModelIdentifier ML_LATN =
            new DigitalInkRecognitionModelIdentifier("ml-Latn");
    static public final DigitalInkRecognitionModelIdentifier MNI_LATN =
            new DigitalInkRecognitionModelIdentifier("mni-Latn");
    static public final DigitalInkRecognitionModelIdentifier MN_CYRL =
            new DigitalInkRecognitionModelIdentifier("mn-Cyrl");
    static public final DigitalInkRecognitionModelIdentifier MQY_LATN_ID =
            new DigitalInkRecognitionModelIdentifier("mqy-Latn-ID");
    static public final DigitalInkRecognitionModelIdentifier MR =
            new DigitalInkRecognitionModelIdentifier("mr");
    static public final DigitalInkRecognitionModelIdentifier MRW_LATN_PH =
            new DigitalInkRecognitionModelIdentifier("mrw-Latn-PH");
    static public final DigitalInkRecognitionModelIdentifier MR_IN =
            new DigitalInkRecognitionModelIdentifier("mr-IN");
    static public final DigitalInkRecognitionModelIdentifier MR_LATN =
            new DigitalInkRecognitionModelIdentifier("mr-Latn");
    static public final DigitalInkRecognitionModelIdentifier MS =
            new DigitalInkRecognitionModelIdentifier("ms");
    static public final DigitalInkRecognitionModelIdentifier MSI_LATN_MY =
            new DigitalInkRecognitionModelIdentifier("msi-Latn-MY");
    static public final DigitalInkRecognitionModelIdentifier MS_BN =
            new DigitalInkRecognitionModelIdentifier("ms-BN");
    static public final DigitalInkRecognitionModelIdentifier MS_MY =
            new DigitalInkRecognitionModelIdentifier("ms-MY");
    static public final DigitalInkRecognitionModelIdentifier MT =
            new DigitalInkRecognitionModelIdentifier("mt");
    static public final DigitalInkRecognitionModelIdentifier MTR_DEVA_IN =
            new DigitalInkRecognitionModelIdentifier("mtr-Deva-IN");
    static public final DigitalInkRecognitionModelIdentifier MUI_LATN_ID =
            new DigitalInkRecognitionModelIdentifier("mui-Latn-ID");
    static public final DigitalInkRecognitionModelIdentifier MUP_DEVA_IN =
            new DigitalInkRecognitionModelIdentifier("mup-Deva-IN");
    static public final DigitalInkRecognitionModelIdentifier MVE_DEVA_PK =
            new DigitalInkRecognitionModelIdentifier("mve-Deva-PK");
    static public final DigitalInkRecognitionModelIdentifier MWR_DEVA_IN =
            new DigitalInkRecognitionModelIdentifier("mwr-Deva-IN");
    static public final DigitalInkRecognitionModelIdentifier MWW_LATN_CN =
            new DigitalInkRecognitionModelIdentifier("mww-Latn-CN");
    static public final DigitalInkRecognitionModelIdentifier MY =
            new DigitalInkRecognitionModelIdentifier("my");
    static public final DigitalInkRecognitionModelIdentifier MYX_LATN_UG =
            new DigitalInkRecognitionModelIdentifier("myx-Latn-UG");
    static public final DigitalInkRecognitionModelIdentifier NAH_LATN =
            new DigitalInkRecognitionModelIdentifier("nah-Latn");
    static public final DigitalInkRecognitionModelIdentifier NAP_LATN_IT =
            new DigitalInkRecognitionModelIdentifier("nap-Latn-IT");
    static public final DigitalInkRecognitionModelIdentifier NDC_LATN_ZW =
            new DigitalInkRecognitionModelIdentifier("ndc-Latn-ZW");
    static public final DigitalInkRecognitionModelIdentifier NE =
            new DigitalInkRecognitionModelIdentifier("ne");
    static public final DigitalInkRecognitionModelIdentifier NEW_DEVA_NP =
            new DigitalInkRecognitionModelIdentifier("new-Deva-NP");
    static public final DigitalInkRecognitionModelIdentifier NE_IN =
            new DigitalInkRecognitionModelIdentifier("ne-IN");
    static public final DigitalInkRecognitionModelIdentifier NE_LATN =
            new DigitalInkRecognitionModelIdentifier("ne-Latn");
    static public final DigitalInkRecognitionModelIdentifier NE_NP =
            new DigitalInkRecognitionModelIdentifier("ne-NP");
    static public final DigitalInkRecognitionModelIdentifier NGA_LATN_CD =
            new DigitalInkRecognitionModelIdentifier("nga-Latn-CD");
    static public final DigitalInkRecognitionModelIdentifier NG_LATN_NA =
            new DigitalInkRecognitionModelIdentifier("ng-Latn-NA");
    static public final DigitalInkRecognitionModelIdentifier NIQ_LATN_KE =
            new DigitalInkRecognitionModelIdentifier("niq-Latn-KE");
    static public final DigitalInkRecognitionModelIdentifier NL_BE =
            new DigitalInkRecognitionModelIdentifier("nl-BE");
    static public final DigitalInkRecognitionModelIdentifier NL_NL =
            new DigitalInkRecognitionModelIdentifier("nl-NL");
    static public final DigitalInkRecognitionModelIdentifier NN_NO =
            new DigitalInkRecognitionModelIdentifier("nn-NO");
    static public final DigitalInkRecognitionModelIdentifier NO =
            new DigitalInkRecognitionModelIdentifier("no");
    static public final DigitalInkRecognitionModelIdentifier NOE_DEVA_IN =
            new DigitalInkRecognitionModelIdentifier("noe-Deva-IN");
    static public final DigitalInkRecognitionModelIdentifier NR_ZA =
            new DigitalInkRecognitionModelIdentifier("nr-ZA");
    static public final DigitalInkRecognitionModelIdentifier NSO =
            new DigitalInkRecognitionModelIdentifier("nso");
    static public final DigitalInkRecognitionModelIdentifier NY =
            new DigitalInkRecognitionModelIdentifier("ny");
    static public final DigitalInkRecognitionModelIdentifier NYM_LATN_TZ =
            new DigitalInkRecognitionModelIdentifier("nym-Latn-TZ");
    static public final DigitalInkRecognitionModelIdentifier NYO_LATN_UG =
            new DigitalInkRecognitionModelIdentifier("nyo-Latn-UG");
    static public final DigitalInkRecognitionModelIdentifier OC_LATN_FR =
            new DigitalInkRecognitionModelIdentifier("oc-Latn-FR");
    static public final DigitalInkRecognitionModelIdentifier OJ_LATN =
            new DigitalInkRecognitionModelIdentifier("oj-Latn");
    static public final DigitalInkRecognitionModelIdentifier OLO_LATN_RU =
            new DigitalInkRecognitionModelIdentifier("olo-Latn-RU");
    static public final DigitalInkRecognitionModelIdentifier OM =
            new DigitalInkRecognitionModelIdentifier("om");
    static public final DigitalInkRecognitionModelIdentifier OR =
            new DigitalInkRecognitionModelIdentifier("or");
    static public final DigitalInkRecognitionModelIdentifier OR_LATN =
            new DigitalInkRecognitionModelIdentifier("or-Latn");
    static public final DigitalInkRecognitionModelIdentifier PA =
            new DigitalInkRecognitionModelIdentifier("pa");
    static public final DigitalInkRecognitionModelIdentifier PAG_LATN_PH =
            new DigitalInkRecognitionModelIdentifier("pag-Latn-PH");
    static public final DigitalInkRecognitionModelIdentifier PAM_LATN_PH =
            new DigitalInkRecognitionModelIdentifier("pam-Latn-PH");
    static public final DigitalInkRecognitionModelIdentifier PAP_LATN =
            new DigitalInkRecognitionModelIdentifier("pap-Latn");
    static public final DigitalInkRecognitionModelIdentifier PA_LATN =
            new DigitalInkRecognitionModelIdentifier("pa-Latn");
    static public final DigitalInkRecognitionModelIdentifier PCC_LATN_CN =
            new DigitalInkRecognitionModelIdentifier("pcc-Latn-CN");
    static public final DigitalInkRecognitionModelIdentifier PCD_LATN_BE =
            new DigitalInkRecognitionModelIdentifier("pcd-Latn-BE");
    static public final DigitalInkRecognitionModelIdentifier PCM_LATN_NG =
            new DigitalInkRecognitionModelIdentifier("pcm-Latn-NG");
    static public final DigitalInkRecognitionModelIdentifier PKO_LATN_KE =
            new DigitalInkRecognitionModelIdentifier("pko-Latn-KE");
    static public final DigitalInkRecognitionModelIdentifier PL =
            new DigitalInkRecognitionModelIdentifier("pl");
    static public final DigitalInkRecognitionModelIdentifier PMS_LATN_IT =
            new DigitalInkRecognitionModelIdentifier("pms-Latn-IT");
    static public final DigitalInkRecognitionModelIdentifier PMY_LATN_ID =
            new DigitalInkRecognitionModelIdentifier("pmy-Latn-ID");
    static public final DigitalInkRecognitionModelIdentifier POV_LATN_GW =
            new DigitalInkRecognitionModelIdentifier("pov-Latn-GW");
    static public final DigitalInkRecognitionModelIdentifier PRK_LATN_MM =
            new DigitalInkRecognitionModelIdentifier("prk-Latn-MM");
    static public final DigitalInkRecognitionModelIdentifier PSE_LATN_ID =
            new DigitalInkRecognitionModelIdentifier("pse-Latn-ID");
    static public final DigitalInkRecognitionModelIdentifier PT =
            new DigitalInkRecognitionModelIdentifier("pt");
    static public final DigitalInkRecognitionModelIdentifier PT_002 =
            new DigitalInkRecognitionModelIdentifier("pt-002");
    static public final DigitalInkRecognitionModelIdentifier PT_BR =
            new DigitalInkRecognitionModelIdentifier("pt-BR");
    static public final DigitalInkRecognitionModelIdentifier PT_PT =
            new DigitalInkRecognitionModelIdentifier("pt-PT");
    static public final DigitalInkRecognitionModelIdentifier QUC_LATN =
            new DigitalInkRecognitionModelIdentifier("quc-Latn");
    static public final DigitalInkRecognitionModelIdentifier QU_PE =
            new DigitalInkRecognitionModelIdentifier("qu-PE");
    static public final DigitalInkRecognitionModelIdentifier RCF_LATN_RE =
            new DigitalInkRecognitionModelIdentifier("rcf-Latn-RE");
    static public final DigitalInkRecognitionModelIdentifier RKT_DEVA_IN =
            new DigitalInkRecognitionModelIdentifier("rkt-Deva-IN");
    static public final DigitalInkRecognitionModelIdentifier RM_CH =
            new DigitalInkRecognitionModelIdentifier("rm-CH");
    static public final DigitalInkRecognitionModelIdentifier RN_BI =
            new DigitalInkRecognitionModelIdentifier("rn-BI");
    static public final DigitalInkRecognitionModelIdentifier RO_RO =
            new DigitalInkRecognitionModelIdentifier("ro-RO");
    static public final DigitalInkRecognitionModelIdentifier RU =
            new DigitalInkRecognitionModelIdentifier("ru");
    static public final DigitalInkRecognitionModelIdentifier RWR_DEVA_IN =
            new DigitalInkRecognitionModelIdentifier("rwr-Deva-IN");
    static public final DigitalInkRecognitionModelIdentifier SAT_DEVA =
            new DigitalInkRecognitionModelIdentifier("sat-Deva");
    static public final DigitalInkRecognitionModelIdentifier SAT_LATN =
            new DigitalInkRecognitionModelIdentifier("sat-Latn");
    static public final DigitalInkRecognitionModelIdentifier SA_DEVA_IN =
            new DigitalInkRecognitionModelIdentifier("sa-Deva-IN");
    static public final DigitalInkRecognitionModelIdentifier SA_LATN =
            new DigitalInkRecognitionModelIdentifier("sa-Latn");
    static public final DigitalInkRecognitionModelIdentifier SCK_DEVA_IN =
            new DigitalInkRecognitionModelIdentifier("sck-Deva-IN");
    static public final DigitalInkRecognitionModelIdentifier SCO_LATN_GB =
            new DigitalInkRecognitionModelIdentifier("sco-Latn-GB");
    static public final DigitalInkRecognitionModelIdentifier SC_LATN_IT =
            new DigitalInkRecognitionModelIdentifier("sc-Latn-IT");
    static public final DigitalInkRecognitionModelIdentifier SDC_LATN_IT =
            new DigitalInkRecognitionModelIdentifier("sdc-Latn-IT");
    static public final DigitalInkRecognitionModelIdentifier SD_DEVA =
            new DigitalInkRecognitionModelIdentifier("sd-Deva");
    static public final DigitalInkRecognitionModelIdentifier SD_LATN =
            new DigitalInkRecognitionModelIdentifier("sd-Latn");
    static public final DigitalInkRecognitionModelIdentifier SGC_LATN_KE =
            new DigitalInkRecognitionModelIdentifier("sgc-Latn-KE");
    static public final DigitalInkRecognitionModelIdentifier SGJ_DEVA_IN =
            new DigitalInkRecognitionModelIdentifier("sgj-Deva-IN");
    static public final DigitalInkRecognitionModelIdentifier SGS_LATN_LT =
            new DigitalInkRecognitionModelIdentifier("sgs-Latn-LT");
    static public final DigitalInkRecognitionModelIdentifier SG_CF =
            new DigitalInkRecognitionModelIdentifier("sg-CF");
    static public final DigitalInkRecognitionModelIdentifier SI =
            new DigitalInkRecognitionModelIdentifier("si");
    static public final DigitalInkRecognitionModelIdentifier SK =
            new DigitalInkRecognitionModelIdentifier("sk");
    static public final DigitalInkRecognitionModelIdentifier SKG_LATN_MG =
            new DigitalInkRecognitionModelIdentifier("skg-Latn-MG");
    static public final DigitalInkRecognitionModelIdentifier SL =
            new DigitalInkRecognitionModelIdentifier("sl");
    static public final DigitalInkRecognitionModelIdentifier SM =
            new DigitalInkRecognitionModelIdentifier("sm");
    static public final DigitalInkRecognitionModelIdentifier SN_LATN =
            new DigitalInkRecognitionModelIdentifier("sn-Latn");
    static public final DigitalInkRecognitionModelIdentifier SO =
            new DigitalInkRecognitionModelIdentifier("so");
    static public final DigitalInkRecognitionModelIdentifier SQ =
            new DigitalInkRecognitionModelIdentifier("sq");
    static public final DigitalInkRecognitionModelIdentifier SR_CYRL =
            new DigitalInkRecognitionModelIdentifier("sr-Cyrl");
    static public final DigitalInkRecognitionModelIdentifier SR_LATN_RS =
            new DigitalInkRecognitionModelIdentifier("sr-Latn-RS");
    static public final DigitalInkRecognitionModelIdentifier SS_SZ =
            new DigitalInkRecognitionModelIdentifier("ss-SZ");
    static public final DigitalInkRecognitionModelIdentifier STV_LATN =
            new DigitalInkRecognitionModelIdentifier("stv-Latn");
    static public final DigitalInkRecognitionModelIdentifier SUK_LATN_TZ =
            new DigitalInkRecognitionModelIdentifier("suk-Latn-TZ");
    static public final DigitalInkRecognitionModelIdentifier SU_LATN =
            new DigitalInkRecognitionModelIdentifier("su-Latn");
    static public final DigitalInkRecognitionModelIdentifier SV_FI =
            new DigitalInkRecognitionModelIdentifier("sv-FI");
    static public final DigitalInkRecognitionModelIdentifier SV_SE =
            new DigitalInkRecognitionModelIdentifier("sv-SE");
    static public final DigitalInkRecognitionModelIdentifier SW =
            new DigitalInkRecognitionModelIdentifier("sw");
    static public final DigitalInkRecognitionModelIdentifier SWV_DEVA_IN =
            new DigitalInkRecognitionModelIdentifier("swv-Deva-IN");
    static public final DigitalInkRecognitionModelIdentifier SXU_LATN_DE =
            new DigitalInkRecognitionModelIdentifier("sxu-Latn-DE");
    static public final DigitalInkRecognitionModelIdentifier SYL_LATN =
            new DigitalInkRecognitionModelIdentifier("syl-Latn");
    static public final DigitalInkRecognitionModelIdentifier TA =
            new DigitalInkRecognitionModelIdentifier("ta");
    static public final DigitalInkRecognitionModelIdentifier TA_LATN =
            new DigitalInkRecognitionModelIdentifier("ta-Latn");
    static public final DigitalInkRecognitionModelIdentifier TDX_LATN_MG =
            new DigitalInkRecognitionModelIdentifier("tdx-Latn-MG");
    static public final DigitalInkRecognitionModelIdentifier TE =
            new DigitalInkRecognitionModelIdentifier("te");
    static public final DigitalInkRecognitionModelIdentifier TET_LATN_TL =
            new DigitalInkRecognitionModelIdentifier("tet-Latn-TL");
    static public final DigitalInkRecognitionModelIdentifier TE_LATN =
            new DigitalInkRecognitionModelIdentifier("te-Latn");
    static public final DigitalInkRecognitionModelIdentifier TG_CYRL =
            new DigitalInkRecognitionModelIdentifier("tg-Cyrl");
    static public final DigitalInkRecognitionModelIdentifier TH =
            new DigitalInkRecognitionModelIdentifier("th");
    static public final DigitalInkRecognitionModelIdentifier TI =
            new DigitalInkRecognitionModelIdentifier("ti");
    static public final DigitalInkRecognitionModelIdentifier TK_LATN =
            new DigitalInkRecognitionModelIdentifier("tk-Latn");
    static public final DigitalInkRecognitionModelIdentifier TN_BW =
            new DigitalInkRecognitionModelIdentifier("tn-BW");
    static public final DigitalInkRecognitionModelIdentifier TPI =
            new DigitalInkRecognitionModelIdentifier("tpi");
    static public final DigitalInkRecognitionModelIdentifier TRF_LATN_TT =
            new DigitalInkRecognitionModelIdentifier("trf-Latn-TT");
    static public final DigitalInkRecognitionModelIdentifier TRP_LATN =
            new DigitalInkRecognitionModelIdentifier("trp-Latn");
    static public final DigitalInkRecognitionModelIdentifier TR_TR =
            new DigitalInkRecognitionModelIdentifier("tr-TR");
    static public final DigitalInkRecognitionModelIdentifier TS =
            new DigitalInkRecognitionModelIdentifier("ts");
    static public final DigitalInkRecognitionModelIdentifier TSG_LATN_PH =
            new DigitalInkRecognitionModelIdentifier("tsg-Latn-PH");
    static public final DigitalInkRecognitionModelIdentifier TUM_LATN_MW =
            new DigitalInkRecognitionModelIdentifier("tum-Latn-MW");
    static public final DigitalInkRecognitionModelIdentifier TUV_LATN_KE =
            new DigitalInkRecognitionModelIdentifier("tuv-Latn-KE");
    static public final DigitalInkRecognitionModelIdentifier TWD_LATN_NL =
            new DigitalInkRecognitionModelIdentifier("twd-Latn-NL");
    static public final DigitalInkRecognitionModelIdentifier UK =
            new DigitalInkRecognitionModelIdentifier("uk");
    static public final DigitalInkRecognitionModelIdentifier UNR_DEVA_IN =
            new DigitalInkRecognitionModelIdentifier("unr-Deva-IN");
    static public final DigitalInkRecognitionModelIdentifier UNR_LATN =
            new DigitalInkRecognitionModelIdentifier("unr-Latn");
    static public final DigitalInkRecognitionModelIdentifier UR =
            new DigitalInkRecognitionModelIdentifier("ur");
    static public final DigitalInkRecognitionModelIdentifier UR_LATN =
            new DigitalInkRecognitionModelIdentifier("ur-Latn");
    static public final DigitalInkRecognitionModelIdentifier UR_PK =
            new DigitalInkRecognitionModelIdentifier("ur-PK");
    static public final DigitalInkRecognitionModelIdentifier UZ_LATN =
            new DigitalInkRecognitionModelIdentifier("uz-Latn");
    static public final DigitalInkRecognitionModelIdentifier VEL_LATN_NL =
            new DigitalInkRecognitionModelIdentifier("vel-Latn-NL");
    static public final DigitalInkRecognitionModelIdentifier VEP_LATN_RU =
            new DigitalInkRecognitionModelIdentifier("vep-Latn-RU");
    static public final DigitalInkRecognitionModelIdentifier VI =
            new DigitalInkRecognitionModelIdentifier("vi");
    static public final DigitalInkRecognitionModelIdentifier VKT_LATN_ID =
            new DigitalInkRecognitionModelIdentifier("vkt-Latn-ID");
    static public final DigitalInkRecognitionModelIdentifier WA_LATN_BE =
            new DigitalInkRecognitionModelIdentifier("wa-Latn-BE");
    static public final DigitalInkRecognitionModelIdentifier WBR_DEVA_IN =
            new DigitalInkRecognitionModelIdentifier("wbr-Deva-IN");
    static public final DigitalInkRecognitionModelIdentifier WRY_DEVA_IN =
            new DigitalInkRecognitionModelIdentifier("wry-Deva-IN");
    static public final DigitalInkRecognitionModelIdentifier XH =
            new DigitalInkRecognitionModelIdentifier("xh");
    static public final DigitalInkRecognitionModelIdentifier XMM_LATN_ID =
            new DigitalInkRecognitionModelIdentifier("xmm-Latn-ID");
    static public final DigitalInkRecognitionModelIdentifier XNR_DEVA_IN =
            new DigitalInkRecognitionModelIdentifier("xnr-Deva-IN");
    static public final DigitalInkRecognitionModelIdentifier YMM_LATN_SO =
            new DigitalInkRecognitionModelIdentifier("ymm-Latn-SO");
    static public final DigitalInkRecognitionModelIdentifier ZA_LATN_CN =
            new DigitalInkRecognitionModelIdentifier("za-Latn-CN");
    /**
     * The region-less tag and the three regional tags after it are four distinct entries. A query
     * through zza must name the exact one, while fromLanguageTag can rank them by score.
     */
    static public final DigitalInkRecognitionModelIdentifier ZH_HANI =
            new DigitalInkRecognitionModelIdentifier("zh-Hani");
    static public final DigitalInkRecognitionModelIdentifier ZH_HANI_CN =
            new DigitalInkRecognitionModelIdentifier("zh-Hani-CN");
    static public final DigitalInkRecognitionModelIdentifier ZH_HANI_HK =
            new DigitalInkRecognitionModelIdentifier("zh-Hani-HK");
    static public final DigitalInkRecognitionModelIdentifier ZH_HANI_TW =
            new DigitalInkRecognitionModelIdentifier("zh-Hani-TW");
    static public final DigitalInkRecognitionModelIdentifier ZU =
            new DigitalInkRecognitionModelIdentifier("zu");
    /**
     * This is the last constant. Once its initializer finishes, all four tables are complete. The
     * fields below belong to each instance, not to the class.
     */
    static public final DigitalInkRecognitionModelIdentifier ZYJ_LATN_CN =
            new DigitalInkRecognitionModelIdentifier("zyj-Latn-CN");

    /**
     * Holds the tag exactly as passed in. It is the whole-tag map key, the value getLanguageTag
     * returns, and one of the fields compared in equals and hashed in hashCode.
     */
    private final String languageTag;

    /**
     * The parse of languageTag, made once in the constructor. Every subtag getter and every
     * part-table key is derived from it, and fromLanguageTag scores against it, so changing how it
     * is built changes all lookups.
     */
    private final zzl parsedTag;
    /**
     * True only for the three constants built with the two-argument constructor passing true. It
     * is the first field compared in equals.
     */
    private final boolean special;

    /**
     * Used by every ordinary language constant. It delegates with special set to false, so the
     * registration steps exist in one place only.
     */
    private DigitalInkRecognitionModelIdentifier(String languageTag) {
        this(languageTag, false);
    }

    /**
     * The order of steps matters. All three final fields are assigned before this instance is
     * placed into the static tables, so any lookup that reaches it sees every field set.
     */
    private DigitalInkRecognitionModelIdentifier(String languageTag, boolean special) {
        this.special = special;
        this.languageTag = languageTag;
        // zzl's constructor declares MlKitException, and a static field initializer cannot throw a
        // checked exception, so it is converted inside this block.
        try {
            parsedTag = new zzl(languageTag, null);
        } catch (MlKitException e) {
            // InternalError is unchecked, carries the failing tag in its message, and keeps the
            // MlKitException as its cause via initCause. An Error thrown during static
            // initialization is rethrown as is and marks the class as failed, so any later use of
            // the class gets NoClassDefFoundError.
            InternalError error = new InternalError("Constant initialization failed for languageTag '" + languageTag + "'.");
            error.initCause(e);
            throw error;
        }
        // HashMap.put replaces an earlier entry with the same key. If two constants shared a tag,
        // zza and allModelIdentifiers would see only the later one, while the part tables would
        // still hold both.
        byLanguageTag.put(languageTag, this);
        // Uses the same key function that forLanguageSubtag and fromLanguageTag look up with,
        // which is what lets them find this instance.
        byLanguageSubtag.zzs(zzl.zzb(parsedTag), this);
        // Filed without a null check, unlike the region registration below.
        byScriptSubtag.zzs(zzl.zze(parsedTag), this);
        // Region registration is skipped when zzl.zzd gives null. Both calls read the same final
        // parsed value.
        if (zzl.zzd(parsedTag) != null) {
            byRegionSubtag.zzs(zzl.zzd(parsedTag), this);
        }
    }

    /**
     * Returns the language subtag of this language.
     * <p>
     * In the BCP 47 language tag "zh-Hani-HK", the language subtag is "zh".
     */
    public String getLanguageSubtag() {
        // Recomputed from parsedTag on every call rather than cached. It is the same value this
        // instance was filed under in the language table.
        return zzl.zzb(parsedTag);
    }

    /**
     * Returns the language tag this identifier was created with.
     */
    public String getLanguageTag() {
        // Returns the verbatim tag, which is also this instance's key in the whole-tag map, so
        // zza(getLanguageTag()) returns an identifier with this same tag.
        return languageTag;
    }

    /**
     * Returns the region subtag of this language.
     * <p>
     * In the BCP 47 language tag "zh-Hani-HK", the region subtag is "HK".
     * Returns null if this language doesn't have a region subtag.
     */
    public String getRegionSubtag() {
        // Delegates to zzl.zzd, the same value that decided in the constructor whether this
        // instance entered the region table.
        return zzl.zzd(parsedTag);
    }

    /**
     * Returns the script subtag of this language.
     * <p>
     * In the BCP 47 language tag "zh-Hani-HK", the script subtag is "Hani".
     */
    public String getScriptSubtag() {
        // Delegates to zzl.zze, the key this instance was filed under in the script table.
        return zzl.zze(parsedTag);
    }

    @Override
    public int hashCode() {
        // Mixes Object's identity-based hash with the fields, so the result is tied to this
        // particular instance. This holds together with equals only while each tag appears in a
        // single constant, because then two different instances are never equal.
        return Objects.hashCode(super.hashCode(), languageTag, parsedTag, special);
    }

    @Override
    public boolean equals(Object obj) {
        // The checks run cheapest first: null, then identity, then type, then the boolean, the tag
        // string and finally the parsed form.
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DigitalInkRecognitionModelIdentifier)) {
            return false;
        }
        final DigitalInkRecognitionModelIdentifier other = (DigitalInkRecognitionModelIdentifier) obj;
        // A special identifier never equals an ordinary one, even if their tags match.
        if (this.special != other.special) {
            return false;
        }
        // Tags are compared as whole strings, so case or spelling differences make identifiers
        // unequal even where their parsed parts might agree.
        if (!Objects.equal(this.languageTag, other.languageTag)) {
            return false;
        }
        // The parsed forms are compared through zzl's own equality. This is the last check before
        // equality is declared.
        if (!Objects.equal(this.parsedTag, other.parsedTag)) {
            return false;
        }
        return true;
    }

    /**
     * Returns whether this identifier is one of the special models (autodraw, emoji, shapes).
     */
    public final boolean zzb() {
        // True for AUTODRAW, EMOJI and SHAPES only, since they are the only constants built with
        // special set to true. Every other constant goes through the one-argument constructor.
        return special;
    }
}
