package com.talletia.truemeet.android.support.util;

public class DES {
    private static byte[] iv = {(byte) 1, (byte) 2, (byte) 3, (byte) 4, (byte) 5,
            (byte) 6, (byte) 7, (byte) 8};
}
