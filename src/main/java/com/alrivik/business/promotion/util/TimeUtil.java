/*
 * Wraps clock and text-time conversion for the promotion checks. now returns the system time in
 * epoch milliseconds, parseTime reads "yyyy-MM-dd HH:mm" text in a given zone, and formatTime
 * writes the same pattern in the device's default zone.
 */
package com.alrivik.business.promotion.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1237049201);
    }

    public static long now() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Long) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return System.currentTimeMillis();
    }

    public static long parseTime(String timeString, TimeZone timeZone) throws ParseException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Long) surgeon.surgeon$dispatch("2", new Object[]{timeString, timeZone});
        }
        // A new formatter on each call means no formatter state is shared between callers. Default
        // lenient parsing rolls out-of-range fields over, such as minute 75 into the next hour,
        // and text that does not match the pattern throws ParseException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        simpleDateFormat.setTimeZone(timeZone);
        Date date = simpleDateFormat.parse(timeString);
        return date.getTime();

    }

    public static String formatTime(long time) throws ParseException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{time});
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        // The long is accepted because DateFormat.format(Object) treats a Number as epoch
        // milliseconds. Seconds and milliseconds are dropped from the result.
        String result = simpleDateFormat.format(time);

        return result;
    }
}
