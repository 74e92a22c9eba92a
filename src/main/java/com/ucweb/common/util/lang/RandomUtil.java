package com.ucweb.common.util.lang;

import java.util.concurrent.ThreadLocalRandom;

/** Random numbers. */
public final class RandomUtil {
    private RandomUtil() {
    }

    /** A number from origin (included) to bound (excluded). */
    public static int nextInt(int origin, int bound) {
        return ThreadLocalRandom.current().nextInt(origin, bound);
    }

    /** A number from origin (included) to bound (excluded). */
    public static float randomFloat(float origin, float bound) {
        return origin + ThreadLocalRandom.current().nextFloat() * (bound - origin);
    }
}
