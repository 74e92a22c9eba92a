/*
 * Formats a byte count as a short readable size using decimal units, each 1000 times the one
 * before. byteCountToDisplaySize picks the largest unit from EB down to KB that the count reaches
 * and asks divideToDoubleUnit for the quotient rounded to two decimals; counts below one KB are
 * printed as whole bytes. Unit sizes exist both as long and as BigInteger constants.
 */
package com.aliyun.tongyi.kit.utils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public class SizeUtils {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Decimal units: one KB here is 1000 bytes, not 1024.
     */
    public static final long ONE_KB = 1000L;
    public static final long ONE_MB = ONE_KB * 1000L;
    public static final long ONE_GB = ONE_MB * 1000L;
    public static final long ONE_TB = ONE_GB * 1000L;
    public static final long ONE_PB = ONE_TB * 1000L;
    /**
     * 10^18, the largest of these powers that fits in a long, whose maximum is about 9.22 × 10^18.
     */
    public static final long ONE_EB = ONE_PB * 1000L;

    static {
        ReportUtil.addClassCallTime(1446446245);
    }

    public static final BigInteger ONE_KB_BI = BigInteger.valueOf(ONE_KB);
    public static final BigInteger ONE_MB_BI = ONE_KB_BI.multiply(ONE_KB_BI);
    public static final BigInteger ONE_GB_BI = ONE_KB_BI.multiply(ONE_MB_BI);
    public static final BigInteger ONE_TB_BI = ONE_KB_BI.multiply(ONE_GB_BI);
    public static final BigInteger ONE_PB_BI = ONE_KB_BI.multiply(ONE_TB_BI);
    public static final BigInteger ONE_EB_BI = ONE_KB_BI.multiply(ONE_PB_BI);

    /**
     * 10^21 would overflow a long, so it is built only as a BigInteger from the long KB and EB
     * values.
     */
    public static final BigInteger ONE_ZB = BigInteger.valueOf(ONE_KB).multiply(
            BigInteger.valueOf(ONE_EB));
    public static final BigInteger ONE_YB = ONE_KB_BI.multiply(ONE_ZB);

    /**
     * Tries units from largest to smallest and uses the first whose integer quotient is positive,
     * i.e. size >= unit; e.g. 1,500,000 / 1,000,000 = 1 > 0 prints "1.5 MB", 1,000,000 prints "1.0
     * MB" and 999 prints "999 B". A negative size never gives a positive quotient, so -2000 prints
     * "-2000 B".
     */
    public static String byteCountToDisplaySize(long size) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{size});
        }
        BigInteger sizeValue = BigInteger.valueOf(size);
        BigInteger bigInteger = ONE_EB_BI;
        String displaySize;
        if (sizeValue.divide(bigInteger).compareTo(BigInteger.ZERO) > 0) {
            displaySize = divideToDoubleUnit(sizeValue, bigInteger) + " EB";
        } else {
            BigInteger bigInteger2 = ONE_PB_BI;
            if (sizeValue.divide(bigInteger2).compareTo(BigInteger.ZERO) > 0) {
                displaySize = divideToDoubleUnit(sizeValue, bigInteger2) + " PB";
            } else {
                BigInteger bigInteger3 = ONE_TB_BI;
                if (sizeValue.divide(bigInteger3).compareTo(BigInteger.ZERO) > 0) {
                    displaySize = divideToDoubleUnit(sizeValue, bigInteger3) + " TB";
                } else {
                    BigInteger bigInteger4 = ONE_GB_BI;
                    if (sizeValue.divide(bigInteger4).compareTo(BigInteger.ZERO) > 0) {
                        displaySize = divideToDoubleUnit(sizeValue, bigInteger4) + " GB";
                    } else {
                        BigInteger bigInteger5 = ONE_MB_BI;
                        if (sizeValue.divide(bigInteger5).compareTo(BigInteger.ZERO) > 0) {
                            displaySize = divideToDoubleUnit(sizeValue, bigInteger5) + " MB";
                        } else {
                            BigInteger bigInteger6 = ONE_KB_BI;
                            if (sizeValue.divide(bigInteger6).compareTo(BigInteger.ZERO) > 0) {
                                displaySize = divideToDoubleUnit(sizeValue, bigInteger6) + " KB";
                            } else {
                                displaySize = sizeValue + " B";
                            }
                        }
                    }
                }
            }
        }
        return displaySize;
    }

    /**
     * Converts both values to double and divides with scale 2 and HALF_UP rounding, e.g. 1,235,000
     * / 1,000,000 = 1.235 becomes 1.24. Values above 2^53 lose low digits in the double
     * conversion, and the double result drops trailing zeros, so 1.50 prints as 1.5.
     */
    public static double divideToDoubleUnit(BigInteger value, BigInteger bigInteger) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Double) surgeon.surgeon$dispatch("2", new Object[]{value, bigInteger});
        }
        return BigDecimal.valueOf(value.doubleValue()).divide(BigDecimal.valueOf(bigInteger.doubleValue()), 2, RoundingMode.HALF_UP).doubleValue();
    }
}
