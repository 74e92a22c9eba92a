/*
 * Chooses the base address for AI image requests from a three-entry hosts table. The index into
 * that table is read from SettingModel under qk_ai_pic_gen_env_index. getGenerateUrl appends a
 * fixed path to getBaseUrl, and getBaseUrl indexes hosts through getEnvIndex, so every URL follows
 * the same stored setting. Each public method first offers the call to the ISurgeon in
 * $surgeonFlag and returns its result when that key is supported.
 */
package com.talvovex.tools;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.model.setting.SettingModel;

/**
 * AI 能力域名工具类
 */
public class AIStudioNetEnvTool {

    private static transient ISurgeon $surgeonFlag;

    private static final String QK_AI_PIC_GEN_ENV_INDEX = "qk_ai_pic_gen_env_index";

    static {
        ReportUtil.addClassCallTime(242409422);
    }

    /**
     * 生成请求环境
     */
    private static final String[] hosts = new String[]{
            //线上环境
            "https://vt.service.example",
            //预发环境
            "https://pre-onepage.service.example",
            //日常
            "http://vt-daily.internal.example"
    };

    /**
     * 返回请求环境下标
     */
    public static int getEnvIndex() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // If the setting is missing, the default "0" selects the first hosts entry.
        String val = SettingModel.getInstance().getString(QK_AI_PIC_GEN_ENV_INDEX, "0");
        try {
            int index = Integer.parseInt(val);
            // Only 0 to 2, the valid indexes into hosts, are accepted. For example, "5" or "-1"
            // falls through to 0, and "abc" throws NumberFormatException, which is swallowed, so
            // it also yields 0.
            if (index >= 0 && index <= 2) {
                return index;
            }
        } catch (Throwable ignore) {
        }
        return 0;
    }


    /**
     * 返回生成图片请求域名
     */
    public static String getGenerateUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[0]);
        }
        return getBaseUrl() + "/blm/ai-img-m-991/mobile";
    }

    /**
     * 返回 AI 请求域名
     */
    public static String getBaseUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        // Without dispatch, getEnvIndex returns only 0 to 2, matching the three hosts entries.
        // Changing the number of hosts means changing that bound too.
        final int index = getEnvIndex();
        return hosts[index];
    }


}
