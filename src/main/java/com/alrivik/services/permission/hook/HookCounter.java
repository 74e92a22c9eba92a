/*
 * Counts binder transactions by code and logs each one with the running totals. When tracing is
 * enabled, it also appends the same line to a text file named after the prefix. Each hooker holds
 * its own instance, so the totals are kept per service.
 */
package com.alrivik.services.permission.hook;

import android.util.Log;
import android.util.SparseIntArray;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.config.RuntimeSettings;
import com.alrivik.services.permission.PermissionsUtil;
import com.ucweb.common.util.file.FileUtils;

import java.io.File;
import java.util.Date;

public class HookCounter {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Maps each transaction code to the number of times it was seen, with keys kept in ascending
     * order.
     */
    private SparseIntArray counts = new SparseIntArray();

    static {
        ReportUtil.addClassCallTime(829740150);
    }

    public void logTransaction(String prefix, int code) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, prefix, code});
            return;
        }
        // SparseIntArray.append falls back to put when the key is not larger than every existing
        // key. So this line increments codes already present as well as adding new ones.
        this.counts.append(code, this.counts.get(code, 0) + 1);
        String tag = prefix + RuntimeSettings.sProcessName.replaceFirst("com.bririlin.browser(.love)?:?", "");
        // Example: after codes 3, 7 and 3, the message reads "transact -> 3 [-3:2-7:1]".
        String message = "transact -> " + code + " " + formatCounts();
        Log.e(tag, message);
        if (PermissionsUtil.isHookTraceEnabled()) {
            String line = new Date() + "  " + tag + "  " + message;
            try {
                // A failed write, such as one without storage access, is swallowed and does not
                // reach the caller of the intercepted transaction.
                FileUtils.writeLines(new File("/sdcard/Download/" + prefix + ".txt"), new String[]{line}, true);
            } catch (Throwable unused) {
            }
        }
    }

    public String formatCounts() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        // Empty counts give "[]". Otherwise each entry adds "-code:count" in ascending key order.
        for (int i = 0; i < this.counts.size(); i++) {
            int keyAt = this.counts.keyAt(i);
            sb.append("-");
            sb.append(keyAt);
            sb.append(":");
            sb.append(this.counts.get(keyAt));
        }
        sb.append("]");
        return sb.toString();
    }
}
