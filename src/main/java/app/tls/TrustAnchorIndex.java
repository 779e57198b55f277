/*
 * An in-memory set of trusted certificates, indexed by subject name, used to find the trusted
 * issuer of a certificate. findIssuer looks up the certificate's issuer name and returns the first
 * certificate stored under that name whose public key verifies the signature, trying them in
 * insertion order.
 */
package app.tls;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class TrustAnchorIndex implements TrustAnchorSource {

    /**
     * Several certificates can share one subject. Because the sets are LinkedHashSets, equal
     * certificates given twice are stored once.
     */
    public final LinkedHashMap<X500Principal, Set<X509Certificate>> certsBySubject = new LinkedHashMap();

    /**
     * With no certificates the index is empty, and findIssuer always returns null.
     */
    public TrustAnchorIndex(X509Certificate... trustedCerts) {
        var certs = trustedCerts;
        int i = 0;
        for (int count = trustedCerts.length; i < count; ++i) {
            var trustedCert = certs[i];
            var subject = trustedCert.getSubjectX500Principal();
            var subjectCerts = (Set) certsBySubject.get(subject);
            if (subjectCerts == null) {
                subjectCerts = new LinkedHashSet(1);
                certsBySubject.put(subject, (Set<X509Certificate>) subjectCerts);
            }
            ((Set) subjectCerts).add(trustedCert);
        }
    }

    @Override
    public final X509Certificate findIssuer(X509Certificate cert) {
        var issuer = cert.getIssuerX500Principal();
        var subjects = (Set) certsBySubject.get(issuer);
        if (subjects == null) {
            return null;
        } else {
            var iterator = subjects.iterator();
            while (iterator.hasNext()) {
                var trustedCert = (X509Certificate) iterator.next();
                PublicKey key = trustedCert.getPublicKey();
                // Any exception from verification just moves on to the next candidate with the
                // same subject.
                try {
                    cert.verify(key);
                    return trustedCert;
                } catch (Exception ignored) {
                }
            }

            return null;
        }
    }

    /**
     * Two indexes are equal when they map the same subjects to equal certificate sets.
     */
    @Override
    public final boolean equals(Object other) {
        return other == this || (other instanceof TrustAnchorIndex) && ((TrustAnchorIndex) other).certsBySubject.equals(certsBySubject);
    }

    @Override
    public final int hashCode() {
        return certsBySubject.hashCode();
    }

}
