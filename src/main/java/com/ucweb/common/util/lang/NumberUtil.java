/*
 * Parses numbers from text, trimming spaces first and answering the caller's default instead of
 * throwing.
 */
package com.ucweb.common.util.lang;

/** Numbers read from text, with a default for text that is none. */
public final class NumberUtil {
    private NumberUtil() {
    }

    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            // Text that isn't a plain integer is tried as a double and cast, so "3.9" gives 3,
            // "-2.5" gives -2, and a value past int's range clamps to Integer.MAX_VALUE or
            // MIN_VALUE.
            try {
                return (int) Double.parseDouble(text.trim());
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    public static long parseLong(String text, long defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        // Unlike parseInt, there is no decimal fallback: "3.9" gives the default.
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
