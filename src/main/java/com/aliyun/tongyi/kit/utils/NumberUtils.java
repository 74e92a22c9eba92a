/*
 * Turns strings, and for longs also objects, into primitive numbers, returning a caller-given
 * default (or zero) instead of throwing, and builds random decimal-digit strings. The one-argument
 * converters pass 0 to their OrDefault counterparts, which hold the parsing logic. Every method
 * first asks InstrumentAPI.support whether the shared $surgeonFlag handler accepts that method's
 * key, and if so returns the handler's dispatch result cast to the method's return type in place
 * of the local code.
 */
package com.aliyun.tongyi.kit.utils;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Random;

import org.jetbrains.annotations.NotNull;

public class NumberUtils {
    /**
     * Read into a local once per call, so the support check and the dispatch use the same
     * reference; the unboxing casts after dispatch need a non-null value of the matching wrapper
     * type.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(474889574);
    }

    /**
     * Only static members, so instantiation is blocked.
     */
    private NumberUtils() {
    }

    public static int toInt(String v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{v});
        }
        // A result of 0 cannot tell "0" apart from bad input: "abc", null and "" all give 0 too.
        return toIntOrDefault(v, 0);
    }

    public static long toLong(String v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Long) surgeon.surgeon$dispatch("2", new Object[]{v});
        }
        return toLongOrDefault(v, 0L);
    }

    public static float toFloat(String v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Float) surgeon.surgeon$dispatch("3", new Object[]{v});
        }
        return toFloatOrDefault(v, 0f);
    }

    public static double toDouble(String v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Double) surgeon.surgeon$dispatch("4", new Object[]{v});
        }
        return toDoubleOrDefault(v, 0d);
    }

    public static int toIntOrDefault(String v, int d) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{v, d});
        }
        // TextUtils.isEmpty covers both null and "", so parseInt never sees null; parseInt does
        // not trim, so " 12", "12.5" and an overflowing "3000000000" each throw and fall through
        // to d.
        if (!TextUtils.isEmpty(v)) {

            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
            }
        }

        return d;
    }

    public static long toLongOrDefault(String v, long d) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Long) surgeon.surgeon$dispatch("6", new Object[]{v, d});
        }
        if (!TextUtils.isEmpty(v)) {
            try {
                // Accepts an optional leading sign; anything outside the long range throws and
                // yields d.
                return Long.parseLong(v);
            } catch (NumberFormatException e) {
            }
        }

        return d;
    }

    public static long toLongFromObject(Object v, long d) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Long) surgeon.surgeon$dispatch("7", new Object[]{v, d});
        }
        // Only Long and String are converted; an Integer 5 or a Double fails both instanceof
        // checks and returns d.
        if (v instanceof Long)
            return (Long) v;

        if (v instanceof String) {
            if (TextUtils.isEmpty((String) v))
                return d;

            try {
                return Long.parseLong(String.valueOf(v));
            } catch (NumberFormatException e) {
            }
        }

        return d;
    }

    public static float toFloatOrDefault(String v, float d) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Float) surgeon.surgeon$dispatch("8", new Object[]{v, d});
        }

        if (!TextUtils.isEmpty(v)) {
            try {
                // The isEmpty guard matters because parseFloat(null) throws NullPointerException,
                // which this catch would not handle; parseFloat itself trims whitespace and
                // accepts forms such as "1e3" and "NaN".
                return Float.parseFloat(v);
            } catch (NumberFormatException e) {
            }
        }

        return d;
    }

    public static double toDoubleOrDefault(String v, double d) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Double) surgeon.surgeon$dispatch("9", new Object[]{v, d});
        }
        if (!TextUtils.isEmpty(v)) {
            try {
                return Double.parseDouble(v);
            } catch (NumberFormatException e) {
            }
        }

        return d;
    }

    /**
     * Each of the len characters is drawn independently from '0'..'9', so leading zeros occur; len
     * 0 gives "", and a negative len makes the StringBuilder constructor throw
     * NegativeArraySizeException.
     */
    public static @NotNull String randomDigits(int len) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String) surgeon.surgeon$dispatch("10", new Object[]{len});
        }
        String sourceChars = "0123456789";
        StringBuilder randomChars = new StringBuilder(len);
        Random random = new Random();
        for (int i = 0; i < len; i++) {
            // nextInt(10) returns 0..9, a valid index into the ten-character source.
            randomChars.append(sourceChars.charAt(random.nextInt(sourceChars.length())));
        }
        return randomChars.toString();
    }
}
