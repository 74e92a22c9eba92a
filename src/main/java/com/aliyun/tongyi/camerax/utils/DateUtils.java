/*
 * Appends the current local time to a name as a stamp with no separators, in the form
 * yyyyMMddHHmmssSSS.
 */
package com.aliyun.tongyi.camerax.utils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.SimpleDateFormat;

public class DateUtils {
    private static transient ISurgeon $surgeonFlag;
    /**
     * One formatter shared by every call, using the device's default time zone and locale.
     */
    private static final SimpleDateFormat DATE_FORMAT;

    static {
        ReportUtil.addClassCallTime(1589575275);
        DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    }

    /**
     * Example: "photo" becomes "photo" followed by 17 digits: year, month, day, hour, minute,
     * second and milliseconds. A null name produces the text "null" followed by the stamp.
     */
    public static String appendTimestamp(String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{name});
        }
        long timestamp = System.currentTimeMillis();
        return name + DATE_FORMAT.format(Long.valueOf(timestamp));
    }
}
