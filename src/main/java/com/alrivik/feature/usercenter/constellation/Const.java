/*
 * Holds static reference data for twelve zodiac signs as a list of string maps. Each map has the
 * keys name_en, name_cn, date and icon, and the list runs from Aries to Pisces, the same order as
 * the Chinese names in Util.constellationArr, so a position in one list matches the same position
 * in the other. The date value is "month.day-month.day" with unpadded days, the same text Util
 * puts under its date key. The two constants equal the key names Util writes into its result map.
 */
package com.alrivik.feature.usercenter.constellation;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Const {
    /**
     * Same text as the date key Util's getCurrentConstellationInfo writes.
     */
    public static final String CONSTELLATION_DATE = "constellation_date";
    /**
     * Same text as the name key Util's getCurrentConstellationInfo writes.
     */
    public static final String CONSTELLATION_NAME = "constellation_name";

    static {
        ReportUtil.addClassCallTime(1543302456);
    }

    /**
     * Declared before the filling block, so the list already exists when that block runs; static
     * initializers execute in textual order. Being final fixes only the reference, and the list
     * and its maps can still be changed by any caller.
     */
    public static final List<Map<String, String>> constellationList = new ArrayList();

    static {
        // Each entry is an anonymous HashMap subclass filled by an instance initializer, so
        // entries are ordinary mutable maps.
        constellationList.add(new HashMap<String, String>() {
            {
                put("name_en", "Aries");
                put("name_cn", "白羊座");
                put("date", "3.21-4.19");
                // The icon value is a file name only, with no path.
                put("icon", "constellation_aries.png");
            }
        });
        constellationList.add(new HashMap<String, String>() {
            {
                put("name_en", "Taurus");
                put("name_cn", "金牛座");
                put("date", "4.20-5.20");
                put("icon", "constellation_taurus.png");
            }
        });
        constellationList.add(new HashMap<String, String>() {
            {
                put("name_en", "Gemini");
                put("name_cn", "双子座");
                put("date", "5.21-6.21");
                put("icon", "constellation_gemini.png");
            }
        });
        constellationList.add(new HashMap<String, String>() {
            {
                put("name_en", "Cancer");
                put("name_cn", "巨蟹座");
                put("date", "6.22-7.22");
                put("icon", "constellation_cancer.png");
            }
        });
        constellationList.add(new HashMap<String, String>() {
            {
                put("name_en", "Leo");
                put("name_cn", "狮子座");
                put("date", "7.23-8.22");
                put("icon", "constellation_leo.png");
            }
        });
        constellationList.add(new HashMap<String, String>() {
            {
                put("name_en", "Virgo");
                put("name_cn", "处女座");
                put("date", "8.23-9.22");
                put("icon", "constellation_virgo.png");
            }
        });
        constellationList.add(new HashMap<String, String>() {
            {
                put("name_en", "Libra");
                put("name_cn", "天秤座");
                put("date", "9.23-10.23");
                put("icon", "constellation_libra.png");
            }
        });
        constellationList.add(new HashMap<String, String>() {
            {
                put("name_en", "Scorpio");
                put("name_cn", "天蝎座");
                put("date", "10.24-11.22");
                put("icon", "constellation_scorpio.png");
            }
        });
        constellationList.add(new HashMap<String, String>() {
            {
                put("name_en", "Sagittarius");
                put("name_cn", "射手座");
                put("date", "11.23-12.21");
                put("icon", "constellation_sagittarius.png");
            }
        });
        constellationList.add(new HashMap<String, String>() {
            {
                put("name_en", "Capricorn");
                put("name_cn", "摩羯座");
                // The only range that wraps past the year end, from late December into January.
                put("date", "12.22-1.19");
                put("icon", "constellation_capricorn.png");
            }
        });
        constellationList.add(new HashMap<String, String>() {
            {
                put("name_en", "Aquarius");
                put("name_cn", "水瓶座");
                put("date", "1.20-2.18");
                put("icon", "constellation_aquarius.png");
            }
        });
        constellationList.add(new HashMap<String, String>() {
            {
                put("name_en", "Pisces");
                put("name_cn", "双鱼座");
                // Last entry; Pisces ends the day before Aries starts, so the twelve ranges meet
                // without gaps.
                put("date", "2.19-3.20");
                put("icon", "constellation_pisces.png");
            }
        });
    }
}
