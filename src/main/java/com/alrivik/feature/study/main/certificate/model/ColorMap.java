/*
 * Maps background color names, in Chinese or lowercase English, to ARGB ints and converts the five
 * Chinese names to English keys. parseColorList splits a string on the enumeration comma and sends
 * each piece through parseColorName. Each method first returns a runtime hook's result when
 * InstrumentAPI.support accepts that method's key.
 */
package com.alrivik.feature.study.main.certificate.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class ColorMap {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(32743971);
    }

    public static final int BG_WHITE = Color.parseColor("#FFFFFF");
    public static final int BG_RED = Color.parseColor("#FF0000");
    /**
     * The eight-digit #AARRGGBB forms carry an FF alpha, so they are as opaque as the six-digit
     * white and red.
     */
    public static final int BG_GREY = Color.parseColor("#FFCCD0DC");
    public static final int BG_BLUE = Color.parseColor("#FF438EDB");
    public static final int BG_LIGHT_BLUE = Color.parseColor("#FF28BEF7");

    public static int parseColorName(String colorName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{colorName});
        }
        // Trimming lets list entries with spaces around them match; matching is case-sensitive, so
        // "Blue" is unknown, and any unknown name falls back to white.
        String name = colorName.trim();
        if ("蓝色".equals(name) || "blue".equals(name)) {
            return BG_BLUE;
        } else if ("红色".equals(name) || "red".equals(name)) {
            return BG_RED;
        } else if ("白色".equals(name) || "white".equals(name)) {
            return BG_WHITE;
        } else if ("灰色".equals(name) || "grey".equals(name) || "gray".equals(name)) {
            return BG_GREY;
        } else if ("浅蓝色".equals(name) || "light_blue".equals(name)) {
            return BG_LIGHT_BLUE;
        } else {
            return BG_WHITE;
        }
    }

    public static List<Integer> parseColorList(String colorStr) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (List) surgeon.surgeon$dispatch("3", new Object[]{colorStr});
        }
        List<Integer> out = new ArrayList<>();
        // Null or empty input gives an empty list, not null.
        if (TextUtils.isEmpty(colorStr)) {
            return out;
        }
        // Splits only on 、: "灰色、白色" gives [BG_GREY, BG_WHITE], while "blue,red" stays one unknown
        // name and gives [BG_WHITE].
        String[] colors = colorStr.split("、");
        for (String colorName : colors) {
            out.add(parseColorName(colorName));
        }
        return out;
    }

    public static String normalizeColorName(String colorName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{colorName});
        }
        // Unlike parseColorName there is no trim; input that is not exactly one of the five
        // Chinese names, null included, comes back unchanged. Each English result is a name
        // parseColorName accepts.
        if (!"蓝色".equals(colorName)) {
            if (!"红色".equals(colorName)) {
                if (!"白色".equals(colorName)) {
                    if (!"灰色".equals(colorName)) {
                        if (!"浅蓝色".equals(colorName)) {
                            return colorName;
                        }
                        return "light_blue";
                    }
                    return "grey";
                }
                return "white";
            }
            return "red";
        }
        return "blue";
    }
}
