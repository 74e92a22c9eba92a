package com.ucweb.common.util.string;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Pattern;

/** The app's string helpers: null-safe checks, comparisons and parsing. */
public class StringUtils {
    private static final Pattern PHONE_NUMBER = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /** Empty, or only white space. */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEqual(String a, String b) {
        return equals(a, b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean startsWith(String text, String prefix) {
        return text != null && prefix != null && text.startsWith(prefix);
    }

    public static boolean endsWith(String text, String suffix) {
        return text != null && suffix != null && text.endsWith(suffix);
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String safeString(String text) {
        return nullToEmpty(text);
    }

    public static String nonNull(String text) {
        return nullToEmpty(text);
    }

    /** The number the text holds (surrounding white space allowed), else the default. */
    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    public static long parseLong(String text, long defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String text) {
        return parseLong(text, 0L);
    }

    public static String join(Collection<?> items, String separator) {
        return join(items, "", "", separator);
    }

    public static String join(Object[] items, String separator) {
        return items == null ? "" : join(Arrays.asList(items), separator);
    }

    /** Each item between {@code prefix} and {@code suffix}, the items apart by {@code separator}. */
    public static String join(Collection<?> items, String prefix, String suffix, String separator) {
        if (items == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Iterator<?> it = items.iterator(); it.hasNext(); ) {
            builder.append(prefix).append(it.next()).append(suffix);
            if (it.hasNext()) {
                builder.append(separator);
            }
        }
        return builder.toString();
    }

    /**
     * Text longer than {@code head + tail} characters keeps its first {@code head} and last
     * {@code tail} characters, with "..." between them when {@code ellipsis} is set.
     */
    public static String truncate(String text, int head, int tail, boolean ellipsis) {
        if (text == null || text.length() <= head + tail) {
            return text;
        }
        return text.substring(0, head) + (ellipsis ? "..." : "") + text.substring(text.length() - tail);
    }

    /** The text as one file name: each character that a path gives a meaning becomes '_'. */
    public static String toPathSegment(String text) {
        return nullToEmpty(text).replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }

    /** Trimmed, each run of white space made one space. */
    public static String normalizeText(String text) {
        return text == null ? null : text.trim().replaceAll("\\s+", " ");
    }

    /** A mainland mobile number: eleven digits, starting 13 to 19. */
    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE_NUMBER.matcher(text.replace(" ", "")).matches();
    }

    public static boolean isValidPhoneNumber(String text) {
        return isPhoneNumber(text);
    }

    /**
     * Compares two dotted versions part by part as numbers (a missing part counts 0): negative,
     * zero or positive as {@code a} is older, the same or newer.
     */
    public static int compareVersion(String a, String b) {
        String[] left = nullToEmpty(a).split("\\.");
        String[] right = nullToEmpty(b).split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? parseInt(left[i].replaceAll("\\D.*", ""), 0) : 0;
            int r = i < right.length ? parseInt(right[i].replaceAll("\\D.*", ""), 0) : 0;
            if (l != r) {
                return l < r ? -1 : 1;
            }
        }
        return 0;
    }

    /** Whether the text contains any of the given parts, ignoring case. */
    public static boolean containsAnyIgnoreCase(String text, String[] parts) {
        if (isEmpty(text) || parts == null) {
            return false;
        }
        String lower = text.toLowerCase(java.util.Locale.ROOT);
        for (String part : parts) {
            if (!isBlank(part) && lower.contains(part.trim().toLowerCase(java.util.Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
