package cn.com.talletia.security.util;

import java.util.UUID;

/**
 * Random seeds for the interleaving of DesUtil.
 */
public class SeedUtil {

    /**
     * @return a new random string (a UUID)
     */
    public static String getSeed() {
        return UUID.randomUUID().toString();
    }
}
