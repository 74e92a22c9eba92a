/*
 * Gives wall-clock microseconds, with millisecond resolution because it scales currentTimeMillis.
 */
package com.galvetro.upipe;

public class QuarkitTimeUtils {

    public static long currentTimeMicros() {
        long currentMillis = System.currentTimeMillis();
        // 将当前时间（毫秒）转换为微秒
        return currentMillis * 1000;
    }
}
