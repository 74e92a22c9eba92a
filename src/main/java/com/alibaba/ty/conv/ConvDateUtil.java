package com.alibaba.ty.conv;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates of the voice conversation: today as yyyy-MM-dd, the key of the per-day counters. */
public final class ConvDateUtil {
    private ConvDateUtil() {
    }

    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
