package cn.com.talletia.android.filestorage;

/**
 * Settings of SimpleStorage: whether file contents are encrypted (AES/CBC), with which key and IV.
 */
public class SimpleStorageConfiguration {

    private final boolean encrypted;
    private final byte[] ivParameter;
    private final byte[] secretKey;

    private SimpleStorageConfiguration(Builder builder) {
        this.encrypted = builder.encrypted;
        this.ivParameter = builder.ivParameter;
        this.secretKey = builder.secretKey;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public byte[] getIvParameter() {
        return ivParameter;
    }

    public byte[] getSecretKey() {
        return secretKey;
    }

    public static class Builder {
        private boolean encrypted;
        private byte[] ivParameter;
        private byte[] secretKey;

        /**
         * Encrypt what is written and decrypt what is read.
         *
         * @param ivx       initialisation vector, 16 characters
         * @param secretKey AES key, 16, 24 or 32 characters
         */
        public Builder setEncryptContent(String ivx, String secretKey) {
            this.encrypted = true;
            this.ivParameter = ivx.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            this.secretKey = secretKey.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            return this;
        }

        public SimpleStorageConfiguration build() {
            return new SimpleStorageConfiguration(this);
        }
    }
}
