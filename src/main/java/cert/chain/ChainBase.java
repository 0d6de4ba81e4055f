package cert.chain;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Turns the certificate chain a server presented into a chain from its leaf to a trusted root.
 */
public abstract class ChainBase {

    /**
     * @param chain    the presented chain, leaf first
     * @param hostname the server's host name
     * @return the cleaned chain, leaf first
     * @throws SSLPeerUnverifiedException when no chain to a trusted certificate can be built
     */
    public abstract List<Certificate> cleanChain(List<Certificate> chain, String hostname)
            throws SSLPeerUnverifiedException;
}
