/*
 * Rebuilds a peer's certificate chain, starting from the first supplied certificate and repeatedly
 * appending the issuer of the last one added. The issuer lookup is asked first; otherwise the
 * remaining supplied certificates are searched for one whose key verifies the signature. Supplied
 * certificates that never sign the growing chain are dropped. The result is returned at a
 * self-signed trusted certificate, or when signers run out after a trusted issuer was added;
 * otherwise it fails.
 */
package cert.chain;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class CertChainCleaner extends ChainBase {
    private final IssuerLookup issuerLookup;


    public CertChainCleaner(IssuerLookup issuerLookup) {
        this.issuerLookup = issuerLookup;
    }

    /**
     * Requires both an issuer/subject name match and a signature that verifies under the
     * candidate's public key; a name match alone, or any verification exception, yields false.
     */
    private boolean isIssuedBy(X509Certificate chainCert, X509Certificate potentialIssuerCert) {
        if (!chainCert.getIssuerDN().equals(potentialIssuerCert.getSubjectDN())) {
            return false;
        }
        try {
            chainCert.verify(potentialIssuerCert.getPublicKey());
            return true;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    @Override
    public List<Certificate> cleanChain(List<Certificate> chain, String hostname) throws SSLPeerUnverifiedException {
        // Copies the input so matched signers can be removed without touching the caller's list;
        // an empty chain makes removeFirst throw NoSuchElementException, and a non-X.509 entry
        // fails the casts below.
        Deque<Certificate> queue = new ArrayDeque<Certificate>(chain);

        List<Certificate> cleanedChain = new ArrayList<Certificate>();
        cleanedChain.add(queue.removeFirst());

        boolean seenIssuer = false;
        int attempt = 0;

        // Bounds the walk to nine issuer steps; a leaf, one supplied intermediate and a trusted
        // self-signed root returns after two steps.
        while(attempt < 9) {
            X509Certificate toVerify = (X509Certificate)cleanedChain.get(cleanedChain.size() - 1);

            X509Certificate trustedCert = this.issuerLookup.findIssuer(toVerify);
            if (trustedCert != null) {
                // Skips appending when the chain holds only the leaf and the lookup returned that
                // same certificate, so a trusted leaf is not listed twice.
                if (cleanedChain.size() > 1 || !toVerify.equals(trustedCert)) {
                    cleanedChain.add(trustedCert);
                }

                // A self-signed trusted certificate ends the chain.
                if (this.isIssuedBy(trustedCert, trustedCert)) {
                    return cleanedChain;
                }

                seenIssuer = true;
            } else {
                Iterator iterator = queue.iterator();

                X509Certificate signingCert;
                do {
                    if (!iterator.hasNext()) {
                        // Once a trusted issuer is already in the chain, running out of signers
                        // ends the chain instead of failing.
                        if (seenIssuer) {
                            return cleanedChain;
                        }

                        throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
                    }

                    signingCert = (X509Certificate)iterator.next();
                } while(!this.isIssuedBy(toVerify, signingCert));
                // Removing the matched signer keeps it from being matched again later in the walk.
                iterator.remove();
                cleanedChain.add(signingCert);
            }

            ++attempt;
        }

        throw new SSLPeerUnverifiedException("Certificate chain too long: " + cleanedChain);
    }

    /**
     * Two cleaners are equal when their issuer lookups are equal, which matches hashCode below.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else {
            return !(other instanceof CertChainCleaner)?false:((CertChainCleaner)other).issuerLookup.equals(this.issuerLookup);
        }
    }

    @Override
    public int hashCode() {
        return this.issuerLookup.hashCode();
    }
}
