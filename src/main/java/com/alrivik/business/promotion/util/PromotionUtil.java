/*
 * Answers whether the promotion and the search-code campaign are inside their time windows, using
 * start and end times stored in one SharedPreferences table. Each check loads its values on first
 * use and caches them in static fields until resetCache clears the loaded flags. Stored changes
 * are therefore seen only after a reset. The promotion also needs its enable flag, which defaults
 * to true, and the search code has no flag.
 */
package com.alrivik.business.promotion.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;

import java.text.ParseException;
import java.util.TimeZone;

public class PromotionUtil {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "PromotionUtil";

    /**
     * Name of the SharedPreferences table that both checks read; the key constants below name
     * entries in it.
     */
    public static final String PROMOTION_TABLE_NAME = "75766F5CC857E09B";
    public static final String KEY_PROMOTION_ENABLE = "enable";
    public static final String KEY_PROMOTION_START_TIME = "starttime";
    public static final String KEY_PROMOTION_END_TIME = "endtime";
    public static final String KEY_PROMOTION_URL = "url";
    public static final String KEY_PROMOTION_CODE = "code";

    /**
     * KEY_SEARCHCODE_CODE and KEY_SEARCHCODE_URL hold the same text as the promotion code and url
     * keys, so in this table they name the same entries.
     */
    public static final String KEY_SEARCHCODE_START_TIME = "startTime";
    public static final String KEY_SEARCHCODE_END_TIME = "endTime";
    public static final String KEY_SEARCHCODE_CODE = "code";
    public static final String KEY_SEARCHCODE_BRAND = "brand";
    public static final String KEY_SEARCHCODE_URL = "url";
    public static final String KEY_SEARCHCODE_DATA = "data";

    /**
     * Used only when the stored promotion start or end time is absent.
     */
    private static final long DEFAULT_START_TIME = 1502632800000l;
    private static final long DEFAULT_END_TIME = 1503331140000l;

    private static boolean promotionLoaded = false;
    private static boolean promotionEnabled = false;
    private static long promotionStartTime = 0l;
    private static long promotionEndTime = 0l;

    private static boolean searchCodeLoaded = false;
    private static long searchCodeStartTime = 0l;
    private static long searchCodeEndTime = 0l;

    static {
        ReportUtil.addClassCallTime(1310772022);
    }

    public static boolean isPromotionActive() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        if (! promotionLoaded) {
            promotionEnabled = SharedPreferencesUtil.getBoolean(ContextManager.getApplicationContext(), PROMOTION_TABLE_NAME, KEY_PROMOTION_ENABLE, true);
            promotionStartTime = SharedPreferencesUtil.getLong(ContextManager.getApplicationContext(), PROMOTION_TABLE_NAME, KEY_PROMOTION_START_TIME, DEFAULT_START_TIME);
            promotionEndTime = SharedPreferencesUtil.getLong(ContextManager.getApplicationContext(), PROMOTION_TABLE_NAME, KEY_PROMOTION_END_TIME, DEFAULT_END_TIME);

            promotionLoaded = true;
        }

        long now = TimeUtil.now();
        // Both bounds are inclusive. Example: with start 100, end 200 and now 200, outOfTime is
        // false, so the result is just promotionEnabled.
        boolean outOfTime = (now < promotionStartTime) || (now > promotionEndTime);
        return !outOfTime && promotionEnabled;
    }

    public static boolean isSearchCodeActive() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[0]);
        }
        if (! searchCodeLoaded) {
            // Both defaults are 0, so with nothing stored any positive current time is past end 0
            // and the search code reads as inactive.
            searchCodeStartTime = SharedPreferencesUtil.getLong(ContextManager.getApplicationContext(), PROMOTION_TABLE_NAME, KEY_SEARCHCODE_START_TIME, 0l);
            searchCodeEndTime = SharedPreferencesUtil.getLong(ContextManager.getApplicationContext(), PROMOTION_TABLE_NAME, KEY_SEARCHCODE_END_TIME, 0l);

            searchCodeLoaded = true;
        }

        long now = TimeUtil.now();
        boolean outOfTime = (now < searchCodeStartTime) || (now > searchCodeEndTime);
        return !outOfTime;
    }

    public static void resetCache () {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[0]);
            return;
        }
        // Only the loaded flags are cleared; the cached values stay until the next check rereads
        // them.
        promotionLoaded = false;
        searchCodeLoaded = false;
    }

    public static void logPromotionWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }
        try {
            // Both fixed strings are parsed in the GMT+8:00 zone, and a ParseException from either
            // is caught and ignored.
            long startWindow = TimeUtil.parseTime("2017-08-13 22:00", TimeZone.getTimeZone("GMT+8:00"));
            long endWindow = TimeUtil.parseTime("2017-08-21 23:59", TimeZone.getTimeZone("GMT+8:00"));
            // The built text is discarded.
            new StringBuilder().append("startTime : ").append(startWindow).append(" endTime : ").append(endWindow);
        } catch (ParseException e) {

        }
    }
}
