/*
 * Converts colors between hex strings, packed Android ARGB ints, float arrays and the SDK's
 * NvsColor, whose channels are floats in [0,1]. The hex parsers split the packed int from
 * Color.parseColor into bytes and divide each by 255. colorToArgbInts rounds the floats back to
 * bytes and clamps them, and colorToHexString then writes each byte as two digits from the code
 * table. On null or empty input the hex parsers return null, while colorToFloats and
 * colorToArgbInts fall back to opaque white.
 */
package com.veltatix.editor.utils;

import android.graphics.Color;

import com.meicam.effect.sdk.NvsColor;

public class ColorUtil {

    /**
     * Lookup of a 0–15 value to its lowercase hex digit; the formatters only index it with
     * quotient and remainder of a byte divided by 16, so inputs must stay within 0–255.
     */
    public static String[] code = {"0","1","2","3","4","5","6","7","8","9","a","b","c","d","e","f"}; //16进制字符数组

    public static float[] hexToFloats(String colorHex) {
        if (colorHex == null || colorHex.isEmpty()) {
            return null;
        }

        // Color.parseColor takes #RRGGBB (alpha becomes 255) or #AARRGGBB and throws
        // IllegalArgumentException on anything it cannot parse; that exception is not caught here.
        int color = Color.parseColor(colorHex);
        /*
         * NvsColor颜色值float区间是[0-1]
         */
        float alpha = ((color & 0xff000000) >>> 24) / 255f;
        float r = ((color & 0xff0000) >> 16) / 255f;
        float g = ((color & 0xff00) >> 8) / 255f;
        float b = (color & 0xff) / 255f;

        // The array order is r, g, b, a, unlike the a, r, g, b order of the hex string;
        // floatsToColor expects this same order.
        return new float[]{r, g, b, alpha};
    }

    public static NvsColor hexToColor(String colorHex) {
        if (colorHex == null || colorHex.isEmpty()) {
            return null;
        }

        // The white starting value is fully overwritten below, so it never shows through.
        NvsColor nvsColor = new NvsColor(1.0f, 1.0f, 1.0f, 1.0f);
        int color = Color.parseColor(colorHex);
        // The unsigned shift keeps alpha positive even though the top bit is the int's sign bit,
        // e.g. "#80FF0000" gives a≈0.502, r=1, g=0, b=0.
        nvsColor.a = ((color & 0xff000000) >>> 24) / 255f;
        nvsColor.r = ((color & 0xff0000) >> 16) / 255f;
        nvsColor.g = ((color & 0xff00) >> 8) / 255f;
        nvsColor.b = (color & 0xff) / 255f;
        return nvsColor;
    }

    public static NvsColor floatsToColor(float[] colors) {
        // Only arrays of exactly four floats in r, g, b, a order are accepted; any other length
        // yields null.
        if (colors != null && colors.length == 4) {
            return new NvsColor(colors[0], colors[1], colors[2], colors[3]);
        }

        return null;
    }

    public static float[] colorToFloats(NvsColor color) {
        /*
         * NvsColor颜色值float区间是[0-1]
         */
        if (color == null) {
            return new float[]{1f, 1f, 1f, 1f};
        }

        return new float[]{color.r, color.g, color.b, color.a};
    }

    /**
     * NvsColor转换为16进制颜色字符串
     *
     * @param color 颜色值（r,g,b,a区间[0-1]）
     * @return 16进制argb字符串
     */
    public static String colorToHexString(NvsColor color) {
        // Bytes arrive as a, r, g, b, so the result is always "#aarrggbb" in lowercase, 9
        // characters long.
        int[] argbInts = colorToArgbInts(color);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("#");
        for (int i : argbInts) {
            // e.g. 200 gives 12 and 8, written as "c8".
            int a1 = i / 16;  //十六进制商
            int a2 = i % 16; //十六进制余数
            stringBuilder.append(code[a1]);
            stringBuilder.append(code[a2]);
        }
        return stringBuilder.toString();
    }

    /**
     * NvsColor转换为ARGB数组，分别为：a、r、g、b
     *
     * @param color 颜色值（r,g,b,a区间[0-1]）
     * @return ARGB数组：a、r、g、b
     */
    public static int[] colorToArgbInts(NvsColor color) {
        int[] intArray = {255,255,255,255};
        if (color == null){
            return intArray;
        }
        // Adding 0.5 before floor rounds half up, e.g. r=0.5 gives 128.0, so 128.
        int r = (int) Math.floor(color.r * 255 + 0.5);
        int g = (int) Math.floor(color.g * 255 + 0.5);
        int b = (int) Math.floor(color.b * 255 + 0.5);
        int a = (int) Math.floor(color.a * 255 + 0.5);
        intArray[0] = a;
        intArray[1] = r;
        intArray[2] = g;
        intArray[3] = b;
        // Clamping keeps out-of-range floats such as 1.2 (306) or -0.1 from indexing past the code
        // table in colorToHexString.
        for (int i = 0; i < intArray.length; i++){
            int intValue = intArray[i];
            if (intValue < 0){
                intArray[i] = 0;
            } else if (intValue > 255){
                intArray[i] = 255;
            }
        }
        return intArray;
    }

    /**
     * ARGB颜色转换为16进制字符串
     *
     * @param argb ARGB颜色值
     * @return 16进制argb字符串
     */
    public static String argbToHexString(int argb) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("#");
        //a
        stringBuilder.append(toHexPair(Color.alpha(argb)));
        stringBuilder.append(toHexPair(Color.red(argb)));
        stringBuilder.append(toHexPair(Color.green(argb)));
        stringBuilder.append(toHexPair(Color.blue(argb)));
        return stringBuilder.toString();
    }

    /**
     * component must be 0–255, which Color.alpha, red, green and blue always return.
     */
    private static String toHexPair(int component) {
        int a1 = component / 16;  //十六进制商
        int a2 = component % 16; //十六进制余数
        return code[a1] + code[a2];
    }
}
