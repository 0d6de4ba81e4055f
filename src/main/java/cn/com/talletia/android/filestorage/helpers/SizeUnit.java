/*
 * Binary size units, each tied to its byte count.
 */
package cn.com.talletia.android.filestorage.helpers;

/**
 * Unit of Storage.getSize(file, SizeUnit).
 */
public enum SizeUnit {
    /**
     * Steps of 1024: KB = 1 << 10 = 1024 bytes.
     */
    B(1L), KB(1L << 10), MB(1L << 20), GB(1L << 30), TB(1L << 40);

    private final long inBytes;

    SizeUnit(long inBytes) {
        this.inBytes = inBytes;
    }

    public long inBytes() {
        return inBytes;
    }
}
