/*
 * Maps a JavaScript-side paper size string to an enum constant; anything except exactly "A3" or
 * "A5" yields A4.
 */
package com.alrivik.feature.study.print.sdk.config;

public enum PaperSize {
    A3,
    A4,
    A5;

    public static PaperSize fromJsValue(String value) {
        switch (value) {
            case "A3":
                return A3;
            case "A5":
                return A5;
            default:
                return A4;
        }
    }
}
