/*
 * Works out which zodiac sign the current date falls in and gives its position in a fixed list of
 * twelve Chinese sign names, Aries first. getCurrentConstellationInfo turns today's month and day
 * into a number and tests it against the twelve ranges; getConstellationIndex either looks up a
 * given name or falls back to that computed sign. The positions match those in
 * Const.constellationList.
 */
package com.alrivik.feature.usercenter.constellation;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Util {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(346244270);
    }

    /**
     * Arrays.asList yields a fixed-size list, so its elements cannot be added or removed.
     */
    public static final List<String> constellationArr = Arrays.asList("白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座");

    /**
     * An empty or null name means "today's sign"; an unknown name returns -1 from indexOf.
     */
    public static int getConstellationIndex(String constellationName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Integer) iSurgeon.surgeon$dispatch("2", new Object[]{constellationName})).intValue();
        }
        if (TextUtils.isEmpty(constellationName)) {
            return constellationArr.indexOf(getCurrentConstellationInfo().get("constellation_name"));
        }
        return constellationArr.indexOf(constellationName);
    }

    /**
     * Returns a new map with the sign name and its date range; every calendar day reaches one of
     * the branches, so both keys are always set.
     */
    public static Map<String, String> getCurrentConstellationInfo() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (Map) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        Calendar instance = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. The day is read in the default time zone.
        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DAY_OF_MONTH);
        // Today encoded as month.day (day zero-padded), e.g. March 5 -> 3.05
        double parseDouble = Double.parseDouble(month + "." + (day < 10 ? "0" + day : Integer.valueOf(day)));
        // Padding matters: April 5 becomes 4.05, which falls in Aries, while an unpadded 4.5 would
        // fall in Taurus.
        HashMap hashMap = new HashMap();
        if (3.21d <= parseDouble && 4.19d >= parseDouble) {
            hashMap.put("constellation_name", constellationArr.get(0));
            hashMap.put("constellation_date", "3.21-4.19");
        } else if (4.2d <= parseDouble && 5.2d >= parseDouble) {
            hashMap.put("constellation_name", constellationArr.get(1));
            hashMap.put("constellation_date", "4.20-5.20");
        } else if (5.21d <= parseDouble && 6.21d >= parseDouble) {
            hashMap.put("constellation_name", constellationArr.get(2));
            hashMap.put("constellation_date", "5.21-6.21");
        } else if (6.22d <= parseDouble && 7.22d >= parseDouble) {
            hashMap.put("constellation_name", constellationArr.get(3));
            hashMap.put("constellation_date", "6.22-7.22");
        } else if (7.23d <= parseDouble && 8.22d >= parseDouble) {
            hashMap.put("constellation_name", constellationArr.get(4));
            hashMap.put("constellation_date", "7.23-8.22");
        } else if (8.23d <= parseDouble && 9.22d >= parseDouble) {
            hashMap.put("constellation_name", constellationArr.get(5));
            hashMap.put("constellation_date", "8.23-9.22");
        } else if (9.23d <= parseDouble && 10.23d >= parseDouble) {
            hashMap.put("constellation_name", constellationArr.get(6));
            hashMap.put("constellation_date", "9.23-10.23");
        } else if (10.24d <= parseDouble && 11.22d >= parseDouble) {
            hashMap.put("constellation_name", constellationArr.get(7));
            hashMap.put("constellation_date", "10.24-11.22");
        } else if (11.23d <= parseDouble && 12.21d >= parseDouble) {
            hashMap.put("constellation_name", constellationArr.get(8));
            hashMap.put("constellation_date", "11.23-12.21");
        } else if (!(12.22d <= parseDouble) && !(1.19d >= parseDouble)) {
            if (1.2d <= parseDouble && 2.18d >= parseDouble) {
                hashMap.put("constellation_name", constellationArr.get(10));
                hashMap.put("constellation_date", "1.20-2.18");
            } else if (2.19d <= parseDouble && 3.2d >= parseDouble) {
                hashMap.put("constellation_name", constellationArr.get(11));
                hashMap.put("constellation_date", "2.19-3.20");
            }
        } else {
            // Reached for 12.22 and later or 1.19 and earlier, e.g. January 5 gives 1.05.
            hashMap.put("constellation_name", constellationArr.get(9));
            hashMap.put("constellation_date", "12.22-1.19");
        }
        return hashMap;
    }
}
