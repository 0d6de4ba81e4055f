package cert.chain;

import java.security.cert.X509Certificate;

/**
 * Finds trusted certificates.
 */
public interface IssuerLookup {

    /**
     * @return the trusted certificate that signed cert, or null when there is none
     */
    X509Certificate findIssuer(X509Certificate cert);
}
