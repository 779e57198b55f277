/*
 * Rebuilds a peer certificate chain, starting from its first certificate and following issuers
 * toward a trust anchor, for at most nine steps. At each step it asks the anchor source for a
 * trusted issuer of the last certificate; failing that, it searches the remaining supplied
 * certificates for one whose subject matches and whose key verifies the signature. The result is
 * returned once a self-signed anchor is reached, or once no further signer exists after an anchor
 * has been added. Otherwise an SSLPeerUnverifiedException is thrown.
 */
package app.tls;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class ChainCleaner extends ChainCleanerBase {

    public final TrustAnchorSource anchors;

    public ChainCleaner(TrustAnchorSource anchors) {
        this.anchors = anchors;
    }

    @Override
    public final List clean(String hostname, List chain) throws SSLPeerUnverifiedException {
        var remainingCerts = new ArrayDeque(chain);
        var cleanedChain = new ArrayList();

        // The first supplied certificate is taken as the leaf. An empty chain makes removeFirst
        // throw.
        cleanedChain.add(remainingCerts.removeFirst());
        boolean foundTrustedCert = false;

        for (int c = 0; c < 9; ++c) {
            var toVerify = (X509Certificate) cleanedChain.get(cleanedChain.size() -
                    1);

            var trustedCert = anchors.findIssuer(toVerify);
            if (trustedCert != null) {
                // When the leaf itself is the anchor and the chain is still a single entry, it is
                // not added a second time.
                if (cleanedChain.size() > 1 || !toVerify.equals(trustedCert)) {
                    cleanedChain.add(trustedCert);
                }

                if (
                    trustedCert.getIssuerDN().equals(trustedCert.getSubjectDN()) &&
                        verifySignature(trustedCert, trustedCert)
                ) {
                    return cleanedChain;
                }

                // After this point, running out of signers returns the chain instead of failing.
                foundTrustedCert = true;
            } else {
                boolean foundSigner = false;
                for (var otherIssuer = remainingCerts.iterator();
                    otherIssuer.hasNext(); ) {
                    var otherCert = (X509Certificate) otherIssuer.next();
                    if (
                        toVerify.getIssuerDN().equals(otherCert.getSubjectDN()) &&
                            verifySignature(toVerify, otherCert)
                    ) {
                        // Removed from the pool so that no supplied certificate is used twice.
                        otherIssuer.remove();
                        cleanedChain.add(otherCert);
                        foundSigner = true;
                        break;
                    }
                }

                if (!foundSigner) {
                    if (!foundTrustedCert) {
                        throw new SSLPeerUnverifiedException(
                                "Failed to find a trusted cert that signed " + toVerify);
                    }

                    return cleanedChain;
                }
            }
        }

        // Reached after nine steps without a conclusion.
        throw new SSLPeerUnverifiedException("Certificate chain too long: " + cleanedChain);
    }

    /**
     * Returns true only when cert1's signature verifies with cert2's public key. Any
     * GeneralSecurityException counts as a mismatch.
     */
    private static boolean verifySignature(X509Certificate cert1, X509Certificate cert2) {
        try {
            cert1.verify(cert2.getPublicKey());
            return true;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    @Override
    public final boolean equals(Object other) {
        return other == this || (other instanceof ChainCleaner) &&
            ((ChainCleaner) other).anchors.equals(anchors);
    }

    @Override
    public final int hashCode() {
        return anchors.hashCode();
    }

}
