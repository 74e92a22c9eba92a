package com.uc.compass.base;

import java.util.ArrayList;
import java.util.List;

/** A bundle's version, dotted numbers ("1.2.10"), compared part by part. */
public final class Version implements Comparable<Version> {
    private final int[] mParts;
    private final String mText;

    private Version(int[] parts, String text) {
        mParts = parts;
        mText = text;
    }

    /** The version of the text, or null when it is not dotted numbers. */
    public static Version parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        List<Integer> parts = new ArrayList<>();
        for (String part : text.trim().split("\\.", -1)) {
            try {
                int n = Integer.parseInt(part);
                if (n < 0) {
                    return null;
                }
                parts.add(n);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        int[] values = new int[parts.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = parts.get(i);
        }
        return new Version(values, text.trim());
    }

    /** Compares two version texts; one that is no version comes before every version (two such are equal). */
    public static int compare(String a, String b) {
        Version va = parse(a);
        Version vb = parse(b);
        if (va == null || vb == null) {
            return va == vb ? 0 : va == null ? -1 : 1;
        }
        return va.compareTo(vb);
    }

    @Override
    public int compareTo(Version other) {
        int n = Math.max(mParts.length, other.mParts.length);
        for (int i = 0; i < n; i++) {
            int a = i < mParts.length ? mParts[i] : 0;
            int b = i < other.mParts.length ? other.mParts[i] : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return mText;
    }
}
