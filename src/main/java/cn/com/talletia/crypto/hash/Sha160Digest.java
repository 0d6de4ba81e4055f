/*
 * Computes a 160-bit SHA-1 digest over 64-byte blocks, as a subclass of BlockDigest. Each block
 * passed to processBlock goes through compress, and the five returned words replace the chaining
 * values state0..state4. padMessage builds the trailing bytes that bring the total length to a
 * multiple of 64, and getDigest writes the five words big-endian as 20 bytes. reset loads the
 * starting words, and clone copies the chaining words, the byte count and the pending buffer, so
 * the copy continues independently.
 */
package cn.com.talletia.crypto.hash;

public class Sha160Digest extends BlockDigest {

    /**
     * Message schedule shared by every instance; because it is static, compress must stay
     * synchronized so two digests running at once don't overwrite each other's words.
     */
    private static final int[] schedule = new int[80];

    // SHA-1 compression of one 64-byte block, returns the updated chaining values
    private static final synchronized int[] compress(int state0,
                                                     int state1,
                                                     int state2,
                                                     int state3,
                                                     int state4,
                                                     byte[] bytes, int i) {

        int a;
        int b;
        int c;
        int d;
        int e;
        int j;
        int k;
        int t;
        for (t = 0; t < 16; t++) {
            // Loads 16 big-endian words from bytes starting at offset i; the top byte needs no
            // mask because shifting it left by 24 drops any sign-extended bits.
            schedule[t] = (((bytes[i++]) << 24) |
                    ((bytes[i++] & 0xFF) << 16) |
                    ((bytes[i++] & 0xFF) << 8) |
                    (bytes[i++] & 0xFF));
        }

        // Expands the schedule to 80 words: each is the XOR of the words 3, 8, 14 and 16 places
        // back, rotated left by one bit.
        for (; t < 80; t++) {
            j = schedule[(t - 3)] ^ schedule[(t - 8)] ^ schedule[(t - 14)] ^
                    schedule[(t - 16)];
            schedule[t] = (j << 1) | (j >>> 31);
        }


        a = state0;
        b = state1;
        c = state2;
        d = state3;
        e = state4;

        // Rounds 0-19 use the choose function (bits of c where b is 1, bits of d where b is 0);
        // each round adds rotl(a,5), e, the schedule word and the round constant, then shifts the
        // registers along, with b rotated left by 30.
        for (t = 0; t < 20; t++) {
            j = (a << 5) | (a >>> 27);
            k = (b & c) | (~b & d);
            k += (j + e + schedule[t] + 0x5A827999);

            // Every new register value is computed from the old ones before any is assigned, so
            // the assignment order below can't mix old and new values.
            int ep = d;
            int dp = c;
            int cp = (b << 30) | (b >>> 2);
            int bp = a;
            int ap = k;

            e = ep;
            d = dp;
            c = cp;
            b = bp;
            a = ap;

        }

        // Rounds 20-39 use plain parity of b, c and d.
        for (; t < 40; t++) {
            j = (a << 5) | (a >>> 27);

            k = (b ^ c ^ d);
            k += (j + e + schedule[t] + 0x6ED9EBA1);

            int ep = d;
            int dp = c;
            int cp = (b << 30) | (b >>> 2);
            int bp = a;
            int ap = k;

            e = ep;
            d = dp;
            c = cp;
            b = bp;
            a = ap;

        }

        for (; t < 60; t++) {
            j = (a << 5) | (a >>> 27);
            // Rounds 40-59 use the majority function: a bit is set when at least two of b, c and d
            // have it.
            k = (b & c) | (b & d) | (c & d);
            k += (j + e + schedule[t] + 0x8F1BBCDC);

            int ep = d;
            int dp = c;
            int cp = (b << 30) | (b >>> 2);
            int bp = a;
            int ap = k;
            e = ep;
            d = dp;
            c = cp;
            b = bp;
            a = ap;

        }

        // Rounds 60-79 return to parity, with the last round constant.
        for (; t < 80; t++) {
            j = (a << 5) | (a >>> 27);

            k = (b ^ c ^ d);
            k += (j + e + schedule[t] + 0xCA62C1D6);

            int ep = d;
            int dp = c;
            int cp = (b << 30) | (b >>> 2);
            int bp = a;
            int ap = k;
            e = ep;
            d = dp;
            c = cp;
            b = bp;
            a = ap;

        }

        // Adds the incoming chaining values back in; int overflow wraps mod 2^32, which is the
        // addition the algorithm needs.
        int aa = a + state0;
        int bb = b + state1;
        int cc = c + state2;
        int dd = d + state3;
        int ee = e + state4;

        return new int[]{aa, bb, cc, dd, ee};
    }


    private int state0, state1, state2, state3, state4;

    public Sha160Digest() {
        // 20 matches the byte length getDigest returns, and 64 matches the block size padMessage
        // pads to.
        super("sha-160", 20, 64);
    }


    /**
     * Copy used by clone; the buffer is cloned so later updates to either digest don't touch the
     * other's pending bytes.
     */
    private Sha160Digest(Sha160Digest dig) {
        this();
        this.state0 = dig.state0;
        this.state1 = dig.state1;
        this.state2 = dig.state2;
        this.state3 = dig.state3;
        this.state4 = dig.state4;
        this.count = dig.count;
        this.buffer = ((byte[]) dig.buffer.clone());
    }


    @Override
    protected void processBlock(byte[] block, int i) {
        // Each block's result replaces the chaining state, so the next block builds on this one.
        int[] r = compress(state0, state1, state2, state3, state4, block, i);
        this.state0 = r[0];
        this.state1 = r[1];
        this.state2 = r[2];
        this.state3 = r[3];
        this.state4 = r[4];
    }


    @Override
    protected byte[] padMessage() {
        // Bytes already in the partial last block; count is taken as a byte total, as the shift to
        // bits below shows.
        int n = (int) (this.count % 64L);
        int padding;
        // Pads to 56 mod 64 so the 8 length bytes finish a block: n=3 gives padding 53 and 61
        // bytes in all (3+61=64); n=56 leaves no room, so padding 64 carries into a second block
        // (56+72=128).
        if (n < 56) {
            padding = 56 - n;
        } else {
            padding = 120 - n;
        }

        byte[] result = new byte[padding + 8];

        // -128 is the byte 0x80, a single 1 bit; the zero bytes after it come from the new array's
        // default values.
        result[0] = -128;

        // Byte count times 8 gives the length in bits.
        long bits = this.count << 3;

        // message length in bits, big-endian, after the padding
        int i = padding;
        result[(i++)] = ((byte) (int) (bits >>> 56));
        result[(i++)] = ((byte) (int) (bits >>> 48));
        result[(i++)] = ((byte) (int) (bits >>> 40));
        result[(i++)] = ((byte) (int) (bits >>> 32));
        result[(i++)] = ((byte) (int) (bits >>> 24));
        result[(i++)] = ((byte) (int) (bits >>> 16));
        result[(i++)] = ((byte) (int) (bits >>> 8));
        result[(i++)] = ((byte) (int) bits);

        return result;
    }


    @Override
    public Object clone() {
        return new Sha160Digest(this);
    }


    @Override
    protected byte[] getDigest() {
        // Each chaining word is written most significant byte first, state0 through state4.
        byte[] hash = new byte[20];

        hash[0] = ((byte) (this.state0 >>> 24));
        hash[1] = ((byte) (this.state0 >>> 16));
        hash[2] = ((byte) (this.state0 >>> 8));
        hash[3] = ((byte) this.state0);

        hash[4] = ((byte) (this.state1 >>> 24));
        hash[5] = ((byte) (this.state1 >>> 16));
        hash[6] = ((byte) (this.state1 >>> 8));
        hash[7] = ((byte) this.state1);

        hash[8] = ((byte) (this.state2 >>> 24));
        hash[9] = ((byte) (this.state2 >>> 16));
        hash[10] = ((byte) (this.state2 >>> 8));
        hash[11] = ((byte) this.state2);

        hash[12] = ((byte) (this.state3 >>> 24));
        hash[13] = ((byte) (this.state3 >>> 16));
        hash[14] = ((byte) (this.state3 >>> 8));
        hash[15] = ((byte) this.state3);

        hash[16] = ((byte) (this.state4 >>> 24));
        hash[17] = ((byte) (this.state4 >>> 16));
        hash[18] = ((byte) (this.state4 >>> 8));
        hash[19] = ((byte) this.state4);

        return hash;
    }


    @Override
    protected void reset() {
        // Standard SHA-1 starting words, written as signed Java ints.
        this.state0 = 1732584193;
        this.state1 = -271733879;
        this.state2 = -1732584194;
        this.state3 = 271733878;
        this.state4 = -1009589776;
    }
}
