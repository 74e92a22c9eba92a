/*
 * Turns style property strings into drawing values. Each of four corner radius keys fills one pair
 * of slots in an eight-element radii array. A space-separated shadow string becomes an
 * SAShadowConfig, or null when it cannot be parsed.
 */
package com.uc.ubox.util;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.ubox.samurai.SADocument;
import com.uc.ubox.samurai.SATools;
import com.uc.ubox.util.shadow.SAShadowConfig;

public class SAPropertyParseHelper {

    static {
        ReportUtil.addClassCallTime(1238055402);
    }

    public static void parseBorderRadius(float[] borderRadii, String key, String value) {
        // Each corner writes two adjacent slots, up to index 7, so shorter arrays are left
        // untouched.
        if (borderRadii == null || borderRadii.length < 8) {
            return ;
        }

        String property = key;

        switch (property) {
            case "border-top-left-radius":
                // Corners are stored as pairs in the order top-left, top-right, bottom-right,
                // bottom-left, and both values of a pair get the same parsed radius.
                borderRadii[0] = borderRadii[1] = SATools.parseUnit(value);
                break;
            case "border-top-right-radius":
                borderRadii[2] = borderRadii[3] = SATools.parseUnit(value);
                break;
            case "border-bottom-right-radius":
                borderRadii[4] = borderRadii[5] = SATools.parseUnit(value);
                break;
            case "border-bottom-left-radius":
                borderRadii[6] = borderRadii[7] = SATools.parseUnit(value);
                break;
            // Unknown keys leave the array unchanged.
            default:
                break;
        }
    }

    public static SAShadowConfig parseShadow(String value, SADocument document) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            SAShadowConfig shadowConfig = new SAShadowConfig();
            // space-separated: offsetX offsetY shadowRadius color [viewRadius]
            String[] parts = value.split(" ");


            // A value with fewer than four parts, such as "2 4 6", throws an index error here, and
            // the catch turns it into a null result; the int casts drop any fraction.
            int offsetX = (int)SATools.parseUnit(parts[0]);
            int offsetY = (int)SATools.parseUnit(parts[1]);
            int shadowRadius = (int) SATools.parseUnit(parts[2]);
            int color = SATools.parseColor(parts[3], document);

            shadowConfig.offsetX = offsetX;
            shadowConfig.offsetY = offsetY;
            shadowConfig.shadowRadius = shadowRadius;
            shadowConfig.color = color;

            // viewRadius is set only when a fifth part exists; otherwise it keeps the int default
            // of 0.
            if (parts.length > 4) {
                shadowConfig.viewRadius = (int) SATools.parseUnit(parts[4]);
            }
            return shadowConfig;
        } catch (Exception e) {

        }
        return null;
    }

}
