/*
 * Produces random whole numbers with a given count of digits.
 */
package com.talletia.ucsp.framework.util;

import java.util.Random;

/**
 * 随机数工具类。
 */
public class RandomUtil {
    private static final Random __random = new Random();

    /**
     * 生成指定位数的随机数，首位不为0，如4位时在1000到9999之间。
     * @param digits 位数。
     * @return 随机数。
     */
    public static int generate(int digits) {
        int min = 1;
        for (int i = 1; i < digits; i++) {
            min *= 10;
        }
        // min is 10 to the power digits-1, so the result lies in [min, 10*min): 4 digits gives
        // 1000 + nextInt(9000), and digits of 1 or less give 1 to 9.
        return min + __random.nextInt(9 * min);
    }
}
