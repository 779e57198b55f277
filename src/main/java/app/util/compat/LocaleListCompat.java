/*
 * Wraps a platform LocaleList built from comma-separated language tags and forwards size,
 * equality, hashing and text to it. The nested helpers create platform lists and compare locales.
 * isEquivalent treats two locales as the same when they are equal. Otherwise they must share a
 * language, neither may be a pseudo-locale, and their likely scripts must match. If the first has
 * no script, it falls back to comparing countries.
 */
package app.util.compat;

import android.os.LocaleList;

import app.text.LocaleScripts;

import java.util.Locale;

/**
 * Wrapper around {@code android.os.LocaleList}.
 */
public final class LocaleListCompat {

    /** Empty locale list. */
    public static final LocaleListCompat EMPTY =
            new LocaleListCompat(new PlatformLocaleList(LocaleListPlatform.create()));

    public final LocaleListImpl impl;

    public LocaleListCompat(PlatformLocaleList impl) {
        this.impl = impl;
    }

    /**
     * Returns a new {@link LocaleListCompat} based on the given comma-separated language tags,
     * or {@link #EMPTY} for a null or empty string.
     */
    public static LocaleListCompat forLanguageTags(String list) {
        if (list == null || list.isEmpty()) return EMPTY;
        // The -1 limit keeps empty trailing pieces, so "en," yields two tags, and the empty one
        // also goes to Locale.forLanguageTag.
        String[] tags = list.split(",", -1);
        Locale[] locales = new Locale[tags.length];
        for (int i = 0; i < locales.length; i++) {
            locales[i] = LocaleHelper.forLanguageTag(tags[i]);
        }
        return new LocaleListCompat(new PlatformLocaleList(LocaleListPlatform.create(locales)));
    }

    public int size() {
        return impl.size();
    }

    @Override
    public boolean equals(Object other) {
        // Equality and hash both defer to the wrapped list, which keeps them consistent for use as
        // map keys.
        return other instanceof LocaleListCompat
                && impl.equals(((LocaleListCompat) other).impl);
    }

    @Override
    public int hashCode() {
        return impl.hashCode();
    }

    @Override
    public String toString() {
        return impl.toString();
    }

    // ---- inner: platform wrapper ----

    public static final class LocaleListPlatform {
        public static LocaleList create(Locale... locales) {
            return new LocaleList(locales);
        }

        public static LocaleList getAdjustedDefault() {
            return LocaleList.getAdjustedDefault();
        }

        public static LocaleList getDefault() {
            return LocaleList.getDefault();
        }
    }

    // ---- inner: locale equivalence helper ----

    public static final class LocaleHelper {

        /**
         * A locale in this array is never equivalent to another locale of the same language, only
         * to an equal one.
         */
        public static final Locale[] PSEUDO_LOCALES = {
                new Locale("en", "XA"),
                new Locale("ar", "XB"),
        };

        public static Locale forLanguageTag(String languageTag) {
            return Locale.forLanguageTag(languageTag);
        }

        public static boolean isEquivalent(Locale locale1, Locale locale2) {
            if (locale1.equals(locale2)) return true;
            if (!locale1.getLanguage().equals(locale2.getLanguage())) return false;
            if (contains(PSEUDO_LOCALES, locale1)) return false;
            if (contains(PSEUDO_LOCALES, locale2)) return false;
            String script1 =
                    LocaleScripts.getScript(
                            LocaleScripts.addLikelySubtags(LocaleScripts.fromLocale(locale1)));
            // With no script for the first locale, a blank country on it matches any country of
            // the same language; otherwise the countries must be equal.
            if (script1.isEmpty()) {
                String country = locale1.getCountry();
                return country.isEmpty() || country.equals(locale2.getCountry());
            }
            String script2 =
                    LocaleScripts.getScript(
                            LocaleScripts.addLikelySubtags(LocaleScripts.fromLocale(locale2)));
            // Otherwise only the likely scripts are compared, so region differences are ignored
            // when the scripts agree.
            return script1.equals(script2);
        }

        private static boolean contains(Locale[] array, Locale value) {
            for (Locale check : array) {
                if (check.equals(value)) {
                    return true;
                }
            }
            return false;
        }
    }
}
