package com.aliyun.tongyi.utils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * Units are decimal powers of 1000, not 1024: ONE_MB is 1,000,000 bytes.
 */
public class FileUtils {
    /**
     * One KB (bytes).
     */
    public static final long ONE_KB = 1000;

    /**
     * One MB (bytes).
     */
    public static final long ONE_MB = ONE_KB * ONE_KB;

    public static final BigInteger ONE_KB_BI = BigInteger.valueOf(ONE_KB);
    public static final BigInteger ONE_MB_BI = ONE_KB_BI.multiply(ONE_KB_BI);

    /**
     * Each BigInteger constant must stay below the constants it multiplies, because a forward
     * reference in a static initializer will not compile.
     */
    public static final BigInteger ONE_GB_BI = ONE_KB_BI.multiply(ONE_MB_BI);

    /**
     * One GB (bytes).
     */
    public static final long ONE_GB = ONE_KB * ONE_MB;

    public static final BigInteger ONE_TB_BI = ONE_KB_BI.multiply(ONE_GB_BI);
    public static final BigInteger ONE_PB_BI = ONE_KB_BI.multiply(ONE_TB_BI);
    public static final BigInteger ONE_EB_BI = ONE_KB_BI.multiply(ONE_PB_BI);

    /**
     * One TB (bytes).
     */
    public static final long ONE_TB = ONE_KB * ONE_GB;

    /**
     * At 10^21, one ZB exceeds the long maximum (about 9.22 × 10^18), so it is built from
     * BigIntegers. ONE_EB at 10^18 is the largest unit that still fits.
     */
    public static final BigInteger ONE_ZB = BigInteger.valueOf(ONE_KB).multiply(BigInteger.valueOf(ONE_MB)).multiply(BigInteger.valueOf(ONE_TB));

    /**
     * One PB (bytes).
     */
    public static final long ONE_PB = ONE_KB * ONE_TB;

    public static final BigInteger ONE_YB = ONE_KB_BI.multiply(ONE_ZB);

    /**
     * One EB (bytes).
     */
    public static final long ONE_EB = ONE_KB * ONE_PB;

    /**
     * Goes through double, so very large values lose precision. Rounds half up to two decimals:
     * 1,234,567 / 1,000,000 gives 1.23. A zero divisor throws ArithmeticException.
     */
    public static double divide(BigInteger part, BigInteger divisor) {
        return BigDecimal.valueOf(part.doubleValue())
                .divide(BigDecimal.valueOf(divisor.doubleValue()), 2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * <p>Returns a human-readable version of the file size, where the input represents
     * a specific number of bytes.</p>
     * <p>
     * The size is given in the largest unit it reaches, rounded half up to two decimals.</p>
     *
     * @param size the number of bytes
     * @return a human-readable display value (includes units - EB, PB, TB, GB, MB, KB or B)
     */

    public static String byteCountToDisplaySize(final long size) {
        BigInteger bi = BigInteger.valueOf(size);
        String displaySize = null;

        // Picks the largest unit with a positive integer quotient. 1,500,000 gives "1.5 MB" (the
        // double drops trailing zeros), 1000 gives "1.0 KB" and 999 gives "999 B". Negative sizes
        // always fall to the byte branch.
        if (bi.divide(ONE_EB_BI).compareTo(BigInteger.ZERO) > 0) {
            displaySize = divide(bi, ONE_EB_BI) + " EB";
        } else if (bi.divide(ONE_PB_BI).compareTo(BigInteger.ZERO) > 0) {
            displaySize = divide(bi, ONE_PB_BI) + " PB";
        } else if (bi.divide(ONE_TB_BI).compareTo(BigInteger.ZERO) > 0) {
            displaySize = divide(bi, ONE_TB_BI) + " TB";
        } else if (bi.divide(ONE_GB_BI).compareTo(BigInteger.ZERO) > 0) {
            displaySize = divide(bi, ONE_GB_BI) + " GB";
        } else if (bi.divide(ONE_MB_BI).compareTo(BigInteger.ZERO) > 0) {
            displaySize = divide(bi, ONE_MB_BI) + " MB";
        } else if (bi.divide(ONE_KB_BI).compareTo(BigInteger.ZERO) > 0) {
            displaySize = divide(bi, ONE_KB_BI) + " KB";
        } else {
            displaySize = bi + " B";
        }
        return displaySize;
    }

}
