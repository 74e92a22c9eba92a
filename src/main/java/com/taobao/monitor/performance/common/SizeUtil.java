/*
 * Formats a byte count as a short readable size with a unit suffix and fewer decimals as the
 * number grows.
 */
package com.taobao.monitor.performance.common;

import android.annotation.SuppressLint;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SizeUtil {
    static {
        ReportUtil.addClassCallTime(752992773);
    }

    @SuppressLint("DefaultLocale")
    public static String sizeValueToString(long size, StringBuilder builder) {
        if (null == builder) builder = new StringBuilder(32);
        float value = size;
        String type = "";
        if (value > 1000) {
            value = size / 1024.0f;
            type = "KB";
        } else
            type = "";
        if (value > 1000) {
            value = value / 1024.0f;
            type = "MB";
        }
        if (value > 1000) {
            value = value / 1024.0f;
            type = "GB";
        }
        if (value > 1000) {
            value = value / 1024.0f;
            type = "TB";
        }
        if (value > 1000) {
            value = value / 1024.0f;
            type = "PB";
        }
        String money = "0";
        // Below 1 shows two decimals, below 10 one, otherwise none: 1500 bytes gives "1.5KB".
        if (value < 1) {
            money = String.format("%.2f", value);
        } else if (value < 10) {
            money = String.format("%.1f", value);
        } else if (value < 100) {
            money = String.format("%.0f", value);
        } else {
            money = String.format("%.0f", value);
        }
        return builder.append(money).append(type).toString();
    }
}
