package cn.com.talletia.crypto.hash;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes text: hex of the hash of its UTF-8 bytes. "sha-1" (the default) uses the own
 * {@link Sha160Digest}, other names the platform's MessageDigest.
 */
public class HashHelper {

    private String algorithm = "sha-1";

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * @return the hash as lower-case hex
     */
    public String digest(String text) {
        byte[] input = text.getBytes(StandardCharsets.UTF_8);
        byte[] hash;
        if ("sha-1".equalsIgnoreCase(algorithm) || "sha-160".equalsIgnoreCase(algorithm)) {
            Sha160Digest sha = new Sha160Digest();
            sha.update(input);
            hash = sha.digest();
        } else {
            try {
                hash = MessageDigest.getInstance(algorithm).digest(input);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalArgumentException("unknown hash algorithm " + algorithm, e);
            }
        }
        StringBuilder sb = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
