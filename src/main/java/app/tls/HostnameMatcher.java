/*
 * Checks a host name against the subject alternative names of the server's first peer certificate.
 * IP-address hosts are compared case-insensitively with the IP entries (type 7). Other hosts are
 * lowercased and matched against the DNS entries (type 2), which may hold one leading single-label
 * wildcard. The certificate's subject common name is never consulted.
 */
package app.tls;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import android.util.Patterns;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class HostnameMatcher implements HostnameVerifier {

    public static final HostnameMatcher INSTANCE = new HostnameMatcher();

    /**
     * Returns the IP entries first, followed by the DNS entries.
     */
    public static ArrayList getAllSubjectNames(X509Certificate certificate) {
        var ipSubjectNames = getSubjectNamesOfType(certificate, 7);
        var dnsSubjectNames = getSubjectNamesOfType(certificate, 2);
        var allSubjectNames = new ArrayList(ipSubjectNames.size() + dnsSubjectNames.size());
        allSubjectNames.addAll(ipSubjectNames);
        allSubjectNames.addAll(dnsSubjectNames);
        return allSubjectNames;
    }

    /**
     * Each alternative name is a list whose first item is an Integer type tag and whose second
     * item is the value. Entries that are null, shorter than two items or have a non-matching tag
     * are skipped. A missing extension or a parse error gives an empty list.
     */
    public static List<String> getSubjectNamesOfType(X509Certificate certificate, int type) {
        var names = new ArrayList();
        try {
            Collection<List<?>> subjectAltNames = certificate.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }

            Iterator altNamesIterator = subjectAltNames.iterator();
            while (altNamesIterator.hasNext()) {
                var list = (List) altNamesIterator.next();
                if (list != null && list.size() >= 2) {
                    Iterator altNamesIterator1 = list.iterator();
                    var altType = (Integer) altNamesIterator1.next();
                    if (altType != null &&
                            altType.intValue() == type &&
                            altNamesIterator1.hasNext()) {
                        var altName = (String) altNamesIterator1.next();
                        if (altName != null) {
                            names.add(altName);
                        }
                    }
                }
            }
        } catch (CertificateParsingException ignored) {
            return Collections.emptyList();
        }

        return names;
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        try {
            var certificates = session.getPeerCertificates();
            return matchesHostname(hostname, (X509Certificate) certificates[0]);
        } catch (SSLException ignored) {
            return false;
        }
    }

    public static boolean matchesHostname(String hostname, X509Certificate certificate) {
        if (Patterns.IP_ADDRESS.matcher(hostname).matches()) {
            for (var allSubjectName : getSubjectNamesOfType(certificate, 7)) {
                if (hostname.equalsIgnoreCase(allSubjectName)) {
                    return true;
                }
            }
            return false;
        }

        // Lowercasing the host here lets verifyHostname lowercase only the pattern.
        hostname = hostname.toLowerCase(Locale.US);
        List<String> subjectAltNames = getSubjectNamesOfType(certificate, 2);
        int count = subjectAltNames.size();
        for (int i = 0; i < count; ++i) {
            var altName = (String) subjectAltNames.get(i);
            if (verifyHostname(hostname, altName)) {
                return true;
            }
        }
        return false;
    }

    private static boolean verifyHostname(String hostname, String pattern) {
        // Rejects empty or null input, a leading dot and a trailing double dot on either side.
        if (hostname != null &&
                hostname.length() != 0 &&
                !hostname.startsWith(".") &&
                !hostname.endsWith("..") &&
                pattern != null &&
                pattern.length() != 0 &&
                !pattern.startsWith(".") &&
                !pattern.endsWith("..")) {

            // A trailing dot is added to both sides so that "example.com" and "example.com."
            // compare as equal.
            if (!hostname.endsWith(".")) {
                hostname = hostname + '.';
            }

            if (!pattern.endsWith(".")) {
                pattern = pattern + '.';
            }

            pattern = pattern.toLowerCase(Locale.US);
            if (!pattern.contains("*")) {
                return hostname.equals(pattern);
            } else if (!pattern.startsWith("*.") ||
                         pattern.indexOf(42, 1) != -1 ||
                         hostname.length() < pattern.length() ||
                         "*.".equals(pattern)) {
                return false;
            } else {
                // Drops the asterisk, so that "*.example.com." becomes ".example.com.".
                pattern = pattern.substring(1);
                if (!hostname.endsWith(pattern)) {
                    return false;
                } else {
                    // The wildcard may only cover a single label
                    int prefixIndex = hostname.length() - pattern.length();
                    // Example: "a.example.com." (length 14) against ".example.com." (length 13)
                    // gives prefixIndex 1, and no dot appears before it, so it matches.
                    // "a.b.example.com." gives prefixIndex 3 with a dot at index 1, so it fails.
                    return prefixIndex <= 0 || hostname.lastIndexOf('.', prefixIndex - 1) == -1;
                }
            }
        }
        return false;
    }

}
