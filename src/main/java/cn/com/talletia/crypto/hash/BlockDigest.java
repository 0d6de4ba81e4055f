package cn.com.talletia.crypto.hash;

/**
 * Base of digests that work on fixed-size blocks: buffers the input, counts its bytes and hands
 * each full block to {@link #processBlock}; {@link #digest()} appends the padding and returns the
 * hash.
 */
public abstract class BlockDigest implements Cloneable {

    private final String name;
    private final int hashSize;
    private final int blockSize;

    /** bytes processed so far */
    protected long count;
    /** bytes of the block not yet full */
    protected byte[] buffer;

    /**
     * @param name      name of the algorithm
     * @param hashSize  length of the hash in bytes
     * @param blockSize length of a block in bytes
     */
    protected BlockDigest(String name, int hashSize, int blockSize) {
        this.name = name;
        this.hashSize = hashSize;
        this.blockSize = blockSize;
        this.buffer = new byte[blockSize];
        reset();
    }

    public String name() {
        return name;
    }

    public int hashSize() {
        return hashSize;
    }

    public int blockSize() {
        return blockSize;
    }

    public void update(byte b) {
        int i = (int) (count % blockSize);
        count++;
        buffer[i] = b;
        if (i == blockSize - 1) {
            processBlock(buffer, 0);
        }
    }

    public void update(byte[] b, int offset, int len) {
        for (int i = 0; i < len; i++) {
            update(b[offset + i]);
        }
    }

    public void update(byte[] b) {
        update(b, 0, b.length);
    }

    /**
     * Finishes the hash and starts anew.
     *
     * @return the hash of everything given since the last digest()
     */
    public byte[] digest() {
        byte[] tail = padMessage();
        update(tail, 0, tail.length);
        byte[] result = getDigest();
        count = 0;
        buffer = new byte[blockSize];
        reset();
        return result;
    }

    /**
     * Processes one full block.
     */
    protected abstract void processBlock(byte[] block, int offset);

    /**
     * @return the padding to append to the input seen so far (count bytes)
     */
    protected abstract byte[] padMessage();

    /**
     * @return the hash from the current state (after the padding)
     */
    protected abstract byte[] getDigest();

    /**
     * Sets the state to the algorithm's initial values.
     */
    protected abstract void reset();
}
