/*
 * Builds plain-text exception reports and hands them to CrashSDK.generateCustomLog on a background
 * task. The action code decides through log sampling whether anything is sent. Each report has
 * key:value header lines for type, action and stack hash, then any extra map entries, then one
 * dash-separated section for the stack trace and one for each non-empty extra string. The Bundle
 * flags ask for a header, a footer and an immediate upload. Nothing is produced when the crash API
 * is not linked.
 */
package com.uc.compass.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.sampling.LogSampling;
import com.uc.compass.base.task.TaskRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CustomLoggerUtil {

    static {
        ReportUtil.addClassCallTime(912826156);
    }

    private static final String TAG = CustomLoggerUtil.class.getSimpleName();

    private static final String LOG_SECTION_SEP = "--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---";
    private static final String LINE_SEP = "\n";

    // 基础log字段
    private static final String LOG_KEY_CT = "k_ct";
    private static final String LOG_KEY_AC = "k_ac";
    private static final String LOG_KEY_STACK_FUNC = "stackFunc";
    private static final String LOG_KEY_STACK_HASH = "stackHash";

    private static final String LOG_TYPE = "exception";

    /**
     * Same as the full overload with no extra map.
     */
    public static void commitLog(String ac, String stackHash, Throwable throwable, String... others) {
        commitLog(ac, stackHash, throwable, null, others);
    }

    /**
     * A null or empty tag adds no custom line, which makes this the same as commitLog without a
     * tag.
     */
    public static void commitLogWithCustomTag(String ac, String stackHash, String tag, Throwable throwable, String... others) {
        Map<String, String> extra = null;
        if(!TextUtils.isEmpty(tag)){
            extra = new HashMap<>();
            extra.put("wk_cps_custom", tag);
        }
        commitLog(ac, stackHash, throwable, extra, others);
    }

    /**
     * 通过StringBuffer 拼接log内容并上传.
     */
    public static void commitLog(final String ac, final String stackHash, final Throwable throwable, final Map<String, String> extra, final String... others) {
        // The caller returns at once; sampling, formatting and upload all run later on the task
        // runner, reading the captured arguments then.
        TaskRunner.postTask(() -> {
            if (!LogSampling.getInstance().shouldSample(ac)) {
                return;
            }

            //收集所有字段信息
            ArrayList<String> extraInfos = new ArrayList<>();
            if (throwable != null) {
                // The stack trace, when present, is always the first section, ahead of the others
                // strings.
                extraInfos.add(android.util.Log.getStackTraceString(throwable));
            }
            if (others != null) {
                for (int index = 0; index < others.length; index++) {
                    if (!TextUtils.isEmpty(others[index])) {
                        extraInfos.add(others[index]);
                    }
                }
            }

            //拼接error日志内容
            final StringBuffer content = new StringBuffer();
            Bundle customExtraInfo = new Bundle();
            customExtraInfo.putBoolean("mAddHeader", true);
            customExtraInfo.putBoolean("mAddFooter", true);
            customExtraInfo.putBoolean("mUploadNow", true);
            // Example: a null or empty stackHash is written as the line stackFunc:-.
            String stackFunc = stackHash;
            if (TextUtils.isEmpty(stackHash)) {
                stackFunc = "-";
            }
            // Trace: ac "load", null stackHash, no throwable and others {"a", ""} give
            // k_ct:exception, k_ac:load and stackFunc:- on three lines, then the separator and a;
            // the empty string is dropped.
            content.append(LOG_KEY_CT).append(":").append(LOG_TYPE).append(LINE_SEP);
            content.append(LOG_KEY_AC).append(":").append(ac).append(LINE_SEP);
            content.append(LOG_KEY_STACK_FUNC).append(":").append(stackFunc).append(LINE_SEP);
            // Entries whose key or value is empty are skipped, and a HashMap gives no fixed order
            // for these lines.
            if(extra != null && !extra.isEmpty()){
                for(Map.Entry<String, String> entry : extra.entrySet()){
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
                        content.append(key).append(":").append(value).append(LINE_SEP);
                    }
                }
            }
            if (!extraInfos.isEmpty()) {
                for (String info : extraInfos) {
                    content.append(LOG_SECTION_SEP).append(LINE_SEP).append(info).append(LINE_SEP);
                }
            }
            CrashSDK.generateCustomLog(content, LOG_TYPE, customExtraInfo);
        });
    }
}
