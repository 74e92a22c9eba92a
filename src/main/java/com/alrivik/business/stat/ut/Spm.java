package com.alrivik.business.stat.ut;

/**
 * Builds the spm strings of the browser's statistics: the app's spm-a ("a2s0k") followed by the page
 * (spm-b), area (spm-c) and point (spm-d) given, joined by dots.
 */
public final class Spm {
    public static final String SPM_A = "a2s0k";

    private Spm() {
    }

    public static String create(String... parts) {
        StringBuilder sb = new StringBuilder(SPM_A);
        for (String part : parts) {
            sb.append('.').append(part == null ? "" : part);
        }
        return sb.toString();
    }

    public static String build(String... parts) {
        return create(parts);
    }

    public static String of(String... parts) {
        return create(parts);
    }

    public static String ofControl(String spmB, String spmC, String spmD) {
        return create(spmB, spmC, spmD);
    }

    public static String ofPage(String spmB) {
        return create(spmB);
    }

    /** The page part (spm-b) of a full spm, or the string itself when it holds no spm-a. */
    public static String parse(String spm) {
        if (spm == null) {
            return "";
        }
        String[] parts = spm.split("\\.", -1);
        return parts.length > 1 && SPM_A.equals(parts[0]) ? parts[1] : spm;
    }
}
