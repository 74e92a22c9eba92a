/*
 * Buffers widget log lines in the preference store and writes them to ULog later. saveUploadLog
 * appends each message to the persisted list under "app_widget_u_log_data" and keeps at most 1000
 * entries. flushUploadLogs writes every buffered line under a single tag, then stores null to
 * clear the list. recordStatError keeps one error value under its own key, and each call
 * overwrites the previous value.
 */
package com.bririlin.desktop_widget.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.ulog.ULog;
import com.ucweb.common.util.ContextManager;

import java.util.ArrayList;
import java.util.List;

public class WidgetLogUtil {
    public static void logMessage(String msg) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{msg});
            return;
        }
        // A null message is treated as an empty string.
        String message = msg;
        if (msg == null) {
            message = "";
        }
        new StringBuilder().append("[").append(message).append("]");
    }

    public static void saveUploadLog(String msg) {
        List arrayList;
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{msg});
            return;
        }
        String message = msg;
        if (msg == null) {
            message = "";
        }
        try {
            // Buffering is on unless the dispatch hook returns false. Any failure while reading or
            // writing the list is swallowed.
            if (isUploadLogEnabled()) {
                logMessage(message);
                arrayList = WidgetSpHelper.getInstance(ContextManager.getApplicationContext()).getListData("app_widget_u_log_data");
                if (arrayList == null) {
                    arrayList = new ArrayList();
                }
                // At 1000 entries the oldest one is dropped before the new message is added, so
                // the list never grows past 1000. Example: entries 0 to 999 become entries 1 to
                // 999 plus the new message.
                if (arrayList.size() >= 1000) {
                    arrayList.remove(0);
                }
                arrayList.add(message);
                WidgetSpHelper.getInstance(ContextManager.getApplicationContext()).putListData("app_widget_u_log_data", arrayList);
                return;
            }
            logMessage(message);
        } catch (Throwable th) {
        }
    }

    private static boolean isUploadLogEnabled() {
        return InstrumentAPI.support($surgeonFlag, "5") ? ((Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[0])).booleanValue() : true;
    }

    public static void recordStatError(String error) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{error});
            return;
        }
        WidgetSpHelper.getInstance(ContextManager.getApplicationContext()).putData("app_widget_stat_ut_error_data", error);
    }

    public static void flushUploadLogs() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[0]);
            return;
        }
        List<String> listData = WidgetSpHelper.getInstance(ContextManager.getApplicationContext()).getListData("app_widget_u_log_data");
        if (listData == null || listData.isEmpty()) {
            return;
        }
        for (String str : listData) {
            ULog.i("QuarkDeskTopWidget", "[" + str + "]");
        }
        // Storing null clears the buffer, so the next flush starts from an empty list.
        WidgetSpHelper.getInstance(ContextManager.getApplicationContext()).putListData("app_widget_u_log_data", null);
    }

    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(825115544);
    }
}
