/*
 * Keeps one short text message in process-safe shared preferences, tagged with the time slot in
 * which it was saved, so it can be read back only within that slot. saveMessage writes
 * "<slot>_<message>" under one fixed key, getStoredMessage returns the text only while the current
 * slot still matches, and consumeMessage reads it and then blanks the key. Each method first
 * checks the instrumentation flag and, when it supports that method's id, returns the dispatched
 * result instead of running the local logic.
 */
package com.alrivik.feature.usercenter;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

import java.util.Date;

public class UserCenterCloudDriveMessageManager {
    private static transient ISurgeon $surgeonFlag;
    /**
     * The single preference key shared by every read and write here, so a new save replaces any
     * earlier message.
     */
    private static final String cacheKey = "0149C00E084FD862";

    static {
        ReportUtil.addClassCallTime(959235622);
    }

    /**
     * Returns a ten-character year, month, day and hour string, so a message stays readable until
     * the hour changes.
     */
    private String getTimeSlot() {
        ISurgeon iSurgeon = this.$surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
        try {
            return new java.text.SimpleDateFormat("yyyyMMddHH", java.util.Locale.getDefault()).format(new Date());
        } catch (Exception unused) {
            // This fallback is the whole number of days since the epoch, so its length and
            // granularity differ from the formatted slot.
            return "" + ((System.currentTimeMillis() / 1000) / 60) / 60 / 24;
        }
    }

    /**
     * Lazily created through the holder class, which the JVM initializes once, on first access.
     */
    public static UserCenterCloudDriveMessageManager getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (UserCenterCloudDriveMessageManager) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        return SingletonHolder.getInstance();
    }

    public String getStoredMessage() {
        ISurgeon iSurgeon = this.$surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        String message = ProcessSafeSPUtil.getString(cacheKey, "");
        String timeSlot = getTimeSlot();
        // A value is rejected when it is empty, lacks the current slot, or is too short to hold
        // the slot, the underscore and at least one character.
        if (TextUtils.isEmpty(message) || !message.contains(timeSlot) || message.length() <= timeSlot.length() + 1) {
            return "";
        }
        try {
            // Drops the slot and its separator, e.g. a ten-character slot plus "_hello" gives
            // length 16 > 11 and substring(11) is "hello".
            return message.substring(timeSlot.length() + 1);
        } catch (Exception e) {
            e.getStackTrace();
            return "";
        }
    }

    public String consumeMessage() {
        ISurgeon iSurgeon = this.$surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        String storedMessage = getStoredMessage();
        // Clears only when a current message was found, so a value from an older slot stays stored
        // until overwritten.
        if (!TextUtils.isEmpty(storedMessage)) {
            ProcessSafeSPUtil.putString(cacheKey, "");
        }
        return storedMessage;
    }

    /**
     * Null or empty messages are ignored and leave any earlier value in place.
     */
    public void saveMessage(String message) {
        ISurgeon iSurgeon = this.$surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, message});
        } else if (!TextUtils.isEmpty(message)) {
            // Stored as "<time slot>_<message>" so it is only read back within the same slot
            ProcessSafeSPUtil.putString(cacheKey, getTimeSlot() + "_" + message);
        }
    }

    private UserCenterCloudDriveMessageManager() {
    }

    /**
     * Holder idiom: the instance is built when this nested class is first loaded, not when the
     * outer class is.
     */
    private static final class SingletonHolder {
        private static final UserCenterCloudDriveMessageManager instance;

        static {
            ReportUtil.addClassCallTime(1980713060);
            instance = new UserCenterCloudDriveMessageManager();
        }

        static UserCenterCloudDriveMessageManager getInstance() {
            return instance;
        }
    }
}
