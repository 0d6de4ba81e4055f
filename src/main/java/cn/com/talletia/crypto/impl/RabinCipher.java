/*
 * Implements a Rabin-style cipher. encrypt Base64-encodes the UTF-8 text, cuts it into chunks of
 * chunkLength characters, squares each character code modulo the public key, and writes each
 * result in decimal followed by separator. decrypt reads the key as two primes "p_q" and regroups
 * the numbers by counting separators. It takes square roots modulo each prime through
 * findSquareRoot, which uses findNonResidue, modPow and modInverse, joins them by the Chinese
 * remainder theorem, then Base64-decodes. Scratch arrays of arraySize longs cap each chunk at 99
 * values plus a zero terminator.
 */
package cn.com.talletia.crypto.impl;

import android.util.Base64;
import cn.com.talletia.crypto.StringCipher;

public class RabinCipher implements StringCipher {

    /**
     * When true, each stage prints its intermediate strings to standard output.
     */
    public static boolean debug = false;
    /**
     * Ends every number in the ciphertext and splits the private key; both directions must use the
     * same value, since decryptBlocks finds block ends by counting it.
     */
    public static String separator = "_";
    /**
     * Length of every scratch array; a chunk holds at most arraySize - 1 values, because a zero
     * entry marks the end.
     */
    public static int arraySize = 100;
    /**
     * Characters per block on encryption and separators per block on decryption; 99 keeps a block
     * inside the 100-slot arrays with room for the zero terminator.
     */
    public static int chunkLength = 99;
    public static int primes[] = {3, 5, 7, 11, 13, 17, 19, 23, 29, 31, 37, 41,
            43, 47, 53, 59, 61, 67, 71, 73, 79, 83, 89, 97};
    /**
     * primes has 24 entries, so this is 6.
     */
    public static int primeQuarter = primes.length / 4;

    /**
     * Cuts str into pieces of chunkLength characters, the last one shorter, encrypts each with
     * encryptNumbers and joins them with no extra delimiter. For 120 characters, i runs 120 then
     * 21, giving pieces 0..99 and 99..120; exactly 198 gives two full pieces, because i = 99 is
     * not below chunkLength.
     */
    private String encryptBlocks(String str, long publicKey) {
        String encrytBlocks = new String();
        String[] encrytBlockArray;
        int numberOfBlocks;
        int blocksCounter;
        String encrytString;

        numberOfBlocks = 0;
        String tp = str;
        encrytBlockArray = new String[str.length() + 1];

        for (int i = str.length(); i > 0; i -= chunkLength) {
            if (i < chunkLength)
                encrytBlockArray[numberOfBlocks] = tp.substring(chunkLength
                        * numberOfBlocks, str.length());

            else
                encrytBlockArray[numberOfBlocks] = tp.substring(chunkLength
                        * numberOfBlocks, chunkLength * (numberOfBlocks + 1));

            numberOfBlocks = numberOfBlocks + 1;
        }

        encrytBlocks = "";
        for (blocksCounter = 0; blocksCounter < numberOfBlocks; blocksCounter++) {
            encrytString = encryptNumbers(encrytBlockArray[blocksCounter],
                    publicKey);
            encrytBlocks = encrytBlocks + encrytString;
        }

        if (debug)
            System.out.println("The Encrypt result:" + encrytBlocks);
        return encrytBlocks;
    }

    /**
     * Each full block was written as exactly chunkLength separator-terminated numbers, so a block
     * ends at every chunkLength-th separator. That separator is left out of the substring and
     * decryptNumbers adds one back.
     */
    private String decryptBlocks(String str, long p, long q) {
        String decryptBlocks;
        String decryptString;
        String[] decryptBlockArrayElements;
        int startIndex = 0;
        int decryptBlocksCounter = 0;
        int leng;
        String tempStr;
        leng = str.length();

        decryptBlocks = new String();
        decryptBlockArrayElements = new String[str.length()];
        int chunkCount = 0;
        for (int i = 0; i < str.length(); i++) {
            tempStr = String.valueOf(str.charAt(i));
            if (tempStr.equals(separator)) {
                chunkCount = chunkCount + 1;
            }
            if (chunkCount == chunkLength) {
                decryptBlockArrayElements[decryptBlocksCounter] = str
                        .substring(startIndex, i);

                String plainStrTemp = decryptNumbers(
                        decryptBlockArrayElements[decryptBlocksCounter], p, q);
                if (debug)
                    System.out.println("The plainStrTemp:" + plainStrTemp);
                decryptBlocks = decryptBlocks + plainStrTemp;
                decryptBlocksCounter = decryptBlocksCounter + 1;
                chunkCount = 0;
                startIndex = i + 1;

            }

        }

        // Decrypts the tail holding fewer than chunkLength numbers; when the text ends on a block
        // boundary startIndex equals leng and nothing is added.
        if (startIndex < leng) {
            decryptBlockArrayElements[decryptBlocksCounter] = str.substring(
                    startIndex, leng);
            decryptString = decryptNumbers(decryptBlockArrayElements[decryptBlocksCounter], p, q);
            decryptBlocks = decryptBlocks + decryptString;
        }

        if (debug)
            System.out.println("The Decrypt result:" + decryptBlocks);

        return decryptBlocks;
    }

    /**
     * Returns the first value from 3 upward that is a quadratic non-residue modulo the odd prime,
     * by Euler's criterion: a residue raised to (prime - 1) / 2 gives 1. For prime 7 the exponent
     * is 3 and 3^3 = 27 ≡ 6, so 3 is returned.
     */
    public long findNonResidue(long prime) {
        long computedNumber;
        long rabinConstant;
        computedNumber = (prime - 1) / 2;
        rabinConstant = 3;
        while (modPow(rabinConstant, computedNumber, prime) == 1) {
            rabinConstant = rabinConstant + 1;
        }
        return rabinConstant;
    }

    // Extended Euclidean algorithm
    public long modInverse(long aElement, long modElement) {
        // The remainders r and coefficients s and t are kept as whole sequences, so the number of
        // division steps is bounded by arraySize.
        long s[] = new long[arraySize];
        long t[] = new long[arraySize];
        long r[] = new long[arraySize];
        long q[] = new long[arraySize];
        int i;
        for (i = 0; i < arraySize; i++) {
            s[i] = 0;
            t[i] = 0;
            r[i] = 0;
            q[i] = 0;
        }
        r[0] = aElement;
        r[1] = modElement;
        s[0] = 1;
        s[1] = 0;
        t[0] = 0;
        t[1] = 1;
        i = 2;
        // With r[0] = aElement and r[1] = modElement this seeds r[2]; the loop computes s and t
        // one step behind r, so after i steps back s[i] satisfies aElement * s[i] + modElement *
        // t[i] = gcd. For 3 and 7, r runs 3, 7, 3, 1, 0 and s ends at -2, since 3 * -2 + 7 * 1 =
        // 1.
        if (r[1] != 0) {
            q[1] = r[0] / r[1];
            r[2] = r[0] - q[1] * r[1];
        }

        while (r[i] != 0) {
            q[i] = r[i - 1] / r[i];
            r[i + 1] = r[i - 1] - q[i] * r[i];
            s[i] = s[i - 2] - q[i - 1] * s[i - 1];
            t[i] = t[i - 2] - q[i - 1] * t[i - 1];
            i = i + 1;
        }

        i = i - 1;
        // Shifts s[i] by multiples of modElement, with step growing 1, 2, 3 on each pass, so it
        // stays congruent to the inverse; for 3 mod 7, -2 becomes 5, and 3 * 5 = 15 ≡ 1.
        int step = 0;
        while (s[i] < 0) {
            step++;
            s[i] = s[i] + step * modElement;
        }
        while (s[i] > modElement) {
            step++;
            s[i] = s[i] - step * modElement;
        }
        return s[i];
    }

    // Square-and-multiply modular exponentiation
    public long modPow(long base, long exponent, long modulus) {
        long[] a;
        long[] s;
        long[] b;
        int q, k, m;
        a = new long[arraySize];
        s = new long[arraySize];
        b = new long[arraySize];
        for (m = 0; m < arraySize; m++) {
            a[m] = 0;
            s[m] = 0;
            b[m] = 0;
        }
        // m ends as the index of the highest set bit of exponent (2 for exponent 5), and q = m + 1
        // runs the loop one bit further, where the bit is 0 and s just copies.
        m = 0;
        q = (int) (exponent / 2);
        while (q > 0) {
            q = q / 2;
            m++;
        }

        q = m + 1;
        // decomposeBits needs an exponent of at least 1 and a zeroed array, since it only sets
        // entries.
        decomposeBits(exponent, a);


        // s[k] is base raised to bits 0..k of exponent and b[k] is base^(2^k), each reduced modulo
        // modulus so products stay below modulus squared. For exponent 5, bits 0 and 2 are set:
        // s[0] = base, s[1] = base, s[2] = base * base^4 = base^5, and s[3] copies it.
        if (a[0] == 1) {
            s[0] = mod(base, modulus);
        } else {
            s[0] = 1;
        }

        b[1] = mod(base * base, modulus);
        for (k = 1; k <= q; k++) {
            if (a[k] == 1)
                s[k] = mod(s[k - 1] * b[k], modulus);
            else
                s[k] = s[k - 1];
            b[k + 1] = mod(b[k] * b[k], modulus);
        }

        // After the loop k is q + 1, so this returns s[q].
        return s[k - 1];
    }

    /**
     * Squares each character code modulo publicKey and writes each result in decimal followed by
     * separator: "AB" with publicKey 77 gives 65² = 4225 ≡ 67 and 66² = 4356 ≡ 44, so "67_44_".
     */
    public String encryptNumbers(String str, long publicKey) {
        int counter;
        String encrypt;
        long[] oriMsgLongArray;
        long[] encrytNumberLongArray;

        oriMsgLongArray = new long[arraySize];
        for (counter = 0; counter < arraySize; counter++) {
            oriMsgLongArray[counter] = 0;
        }
        stringToLongs(str, oriMsgLongArray);
        encrytNumberLongArray = new long[arraySize];
        for (counter = 0; counter < arraySize; counter++) {
            encrytNumberLongArray[counter] = 0;
        }
        counter = 0;
        // Stops at the first zero entry; slots past the string's length are zero, which marks the
        // end of the chunk.
        while (oriMsgLongArray[counter] != 0.0) {
            encrytNumberLongArray[counter] = mod(oriMsgLongArray[counter]
                    * oriMsgLongArray[counter], publicKey);
            counter++;
        }

        counter = 0;
        encrypt = new String();
        while (encrytNumberLongArray[counter] != 0) {
            encrypt = encrypt + encrytNumberLongArray[counter] + separator;
            counter++;
        }
        if (debug)
            System.out.println("ranbinEncrypt the code is:" + encrypt);
        return encrypt;
    }

    public String decryptNumbers(String encrypt, long p, long q) {
        int msgCounter;
        int decryptSelect;
        String plainStr;
        long plainLongTemp[], tArray[], a[], b[];
        long localPublicKey;
        long yp, yq;

        // These are the CRT weights: yp * p is 1 mod q and 0 mod p, and yq * q is the reverse.
        yp = modInverse(p, q);
        yq = modInverse(q, p);
        localPublicKey = p * q;

        tArray = new long[arraySize];
        plainLongTemp = new long[arraySize];
        for (msgCounter = 0; msgCounter < arraySize; msgCounter++) {
            tArray[msgCounter] = 0;
            plainLongTemp[msgCounter] = 0;
        }

        a = new long[arraySize];
        b = new long[arraySize];
        for (msgCounter = 0; msgCounter < arraySize; msgCounter++) {
            a[msgCounter] = 0;
            b[msgCounter] = 0;
        }
        msgCounter = 0;
        decryptSelect = 0;

        String tempStr;
        // The added separator closes the last number even when decryptBlocks dropped the block's
        // final one; indexArray then collects separator positions, with 0 as the start of the
        // first number.
        tempStr = encrypt + separator;
        int[] indexArray = new int[arraySize + 1];
        int chunkSizeDecrypt = 0;
        int currectIndex = 0;
        indexArray[currectIndex] = 0;
        currectIndex = 1;
        while (currectIndex < tempStr.length()) {
            if (String.valueOf(tempStr.charAt(currectIndex)).equals(separator)) {
                indexArray[chunkSizeDecrypt + 1] = currectIndex;
                chunkSizeDecrypt = chunkSizeDecrypt + 1;
            }
            currectIndex++;
        }

        while (decryptSelect < chunkSizeDecrypt) {
            // Each slice after the first begins with its separator, which replace strips; a slice
            // with no digits, such as the one between two adjacent separators, fails to parse and
            // leaves a[msgCounter] at 0, ending the next loop there.
            String retStr = tempStr.substring(
                    indexArray[decryptSelect],
                    indexArray[decryptSelect + 1]);
            int numretStr = 0;
            try {
                retStr = retStr.replace(separator, "");
                numretStr = Integer.parseInt(retStr);
                a[msgCounter] = numretStr;
            } catch (Exception e) {
                if (debug)
                    System.out.println("Integer.parseInt error!");
            }

            decryptSelect++;
            msgCounter++;
        }

        msgCounter = 0;
        while (a[msgCounter] != 0.0) {
            tArray[msgCounter] = a[msgCounter];
            long captureECCMSG1 = 0, captureECCMSG2 = 0;
            captureECCMSG1 = findSquareRoot(tArray[msgCounter], p);
            captureECCMSG2 = findSquareRoot(tArray[msgCounter], q);
            // Each prime yields two roots r and prime - r; this keeps the one not above half the
            // prime.
            if (captureECCMSG1 > (p / 2)) {
                captureECCMSG1 = p - captureECCMSG1;
            }

            if (captureECCMSG2 > (q / 2)) {
                captureECCMSG2 = q - captureECCMSG2;
            }

            // Combine the two square roots with the Chinese remainder theorem
            plainLongTemp[msgCounter] = mod(mod(yp * p * captureECCMSG2,
                    localPublicKey)
                    + mod(yq * q * captureECCMSG1, localPublicKey),
                    localPublicKey);
            msgCounter = msgCounter + 1;
        }

        // Turns the values back into characters and stops at the first zero.
        char plainCharTemp[] = new char[arraySize];
        longsToChars(plainLongTemp, plainCharTemp);
        plainStr = new String();
        for (msgCounter = 0; plainCharTemp[msgCounter] != 0; msgCounter++) {
            plainStr = plainStr + (plainCharTemp[msgCounter]);
        }

        return plainStr;
    }

    // Marks the set bits of e in a (a[n] = 1 for bit n)
    void decomposeBits(long e, long a[]) {
        // Finds the highest power of two not above e, marks its bit and recurses on the rest; for
        // 5 it marks bit 2, then bit 0 for the remaining 1.
        long tempE = e / 2;
        int counter = 0;
        long temp = 1;
        while (tempE > 0) {
            tempE = tempE / 2;
            counter++;
            temp = temp * 2;
        }
        e = e - temp;
        a[counter] = 1;
        if (e != 0) {
            decomposeBits(e, a);
        }
    }

    /**
     * Copies UTF-16 code units as longs; longArray needs a slot beyond str's length left at zero,
     * because encryptNumbers stops on a zero entry.
     */
    void stringToLongs(String str, long longArray[]) {
        int counter;
        char charArray[];

        charArray = str.toCharArray();
        for (counter = 0; counter < charArray.length; counter++) {
            longArray[counter] = (long) charArray[counter];
        }
    }

    /**
     * Narrows each long to a char, keeping its low 16 bits.
     */
    void longsToChars(long longArray[], char charArray[]) {
        int counter;

        for (counter = 0; counter < longArray.length; counter++) {
            charArray[counter] = (char) longArray[counter];
        }
    }

    /**
     * Uses Java's truncating division, so this matches number % modElement and is negative for
     * negative number: mod(-5, 3) is -2.
     */
    public long mod(long number, long modElement) {
        return (number - (modElement * (number / modElement)));
    }

    @Override
    public String encrypt(String srcStr, String keyStr) {
        String encrpStr = "";
        try {
            // Flag 0 is Base64.DEFAULT, which wraps lines; trim removes only the trailing newline,
            // so longer texts carry inner newlines into the ciphertext as character code 10.
            String strEnc = Base64.encodeToString(
                    srcStr.getBytes("UTF-8"), 0);
            if (debug)
                System.out.println("srcStr base64 =" + strEnc);
            strEnc = strEnc.trim();
            // keyStr is the public modulus n = p * q in decimal; a non-numeric key throws, and the
            // method returns null.
            long pubKey = Long.valueOf(keyStr);
            encrpStr = encryptBlocks(strEnc, pubKey);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return encrpStr;
    }

    @Override
    public String decrypt(String srcStr, String keyStr) {
        String decrpStr = null;
        try {
            // The private key is the two primes written "p_q"; anything that does not split into
            // exactly two parts gives null.
            String ksArr[] = keyStr.split(separator);
            if (ksArr == null || ksArr.length != 2) {
                return null;
            }
            long pkey = Long.valueOf(ksArr[0]);
            long qkey = Long.valueOf(ksArr[1]);

            String decrpBase64Str = decryptBlocks(srcStr, pkey, qkey);
            if (debug)
                System.out.println("Rabin decrypt plain=" + decrpBase64Str);
            byte[] decBt = Base64.decode(decrpBase64Str, 0);
            decrpStr = new String(decBt, "UTF-8");
            if (debug)
                System.out.println("Base64 decode plain=" + decrpStr);

        } catch (Exception ex) {
            // Any failure, such as a bad prime string or Base64 text, leaves decrpStr null.
            ex.printStackTrace();
        }

        return decrpStr;
    }


    /**
     * Computes a^e by e repeated multiplications with no modular reduction, for small results such
     * as the powers of two in findSquareRoot; e = 0 gives 1.
     */
    public long power(long a, long e) {
        long re = 0;
        if (e == 0) {
            return 1;
        } else {
            re = 1;
        }
        while (e != 0) {
            re = re * a;
            e = e - 1;
        }
        return re;
    }

    // Square root of aElement modulo the prime nElement
    public long findSquareRoot(long aElement, long nElement) {

        long modElement = nElement;
        // The cast to int limits the prime to int range.
        int exponentP = (int) modElement
                - 1;
        long[] mArray = new long[arraySize];
        int k;
        for (k = 0; k < arraySize; k++) {
            mArray[k] = 0;
        }
        // Writes prime - 1 as exponentP * 2^counter with exponentP odd, as Tonelli–Shanks needs;
        // for 13, 12 = 3 * 2^2 gives exponentP 3 and counter 2.
        long b = mod(exponentP, 2);
        int counter = 0;
        while (b == 0) {
            exponentP = exponentP / 2;
            counter++;
            b = mod(exponentP, 2);
        }


        // z is a non-residue raised to the odd part, an element of order 2^counter; mRemaider is
        // aElement's inverse, used to compare a candidate's square with aElement.
        long p = findNonResidue(modElement);
        long tt = exponentP;
        long z = modPow(p, tt, modElement);
        long mRemaider = modInverse(aElement, modElement);
        long tNumber = (int) (tt + 1) / 2;
        k = counter - 1;
        // The first candidate root is aElement^((exponentP + 1) / 2).
        mArray[k] = modPow(aElement, tNumber, modElement);

        // When prime ≡ 3 mod 4, counter is 1 and the candidate is already a root: for prime 7 and
        // aElement 2, 2^2 = 4 and 4^2 = 16 ≡ 2.
        if (counter == 1) {
            return mArray[0];
        }
        while (k >= 1) {

            // Squares the candidate and divides by aElement. If that ratio raised to 2^(k-1) is 1
            // the candidate is kept; if it is prime - 1 the candidate is multiplied by a power of
            // z to cancel the factor; any other value stops the loop.
            long mfinal = mArray[k] * mRemaider;
            long mfinal1 = mod(mArray[k] * (mfinal), modElement);
            long s1 = power(2, k - 1);
            if (modPow(mfinal1, s1, modElement) == 1) {

                k = k - 1;
                mArray[k] = mArray[k + 1];
            } else if (modPow(mfinal1, s1, modElement) == modElement - 1) {
                k = k - 1;

                long powerNumber = power(2, counter - 2 - k);
                long zNumber = modPow(z, powerNumber, modElement);

                zNumber = mod(zNumber, modElement);
                mArray[k] = mArray[k + 1] * zNumber;
                mArray[k] = mod(mArray[k], modElement);

            } else {
                break;
            }

        }

        return mArray[0];
    }

}
