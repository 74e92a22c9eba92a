/*
 * Builds the WebDoodle developer-settings group: an editable boolean row backed by
 * WebDoodleDebug.isDebug and setDebug, and an editable string row backed by WebDoodleDebug.getUrl
 * and setUrl. The rows hold no state of their own; each read and write goes straight to
 * WebDoodleDebug when the settings UI calls it. As in the other factories, each method first
 * checks InstrumentAPI for its id and, when it is supported, returns the surgeon$dispatch result
 * instead.
 */
package com.alrivik.feature.setting.developer.customize;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.promotion.doodle.webdoodle.WebDoodleDebug;
import com.alrivik.feature.setting.developer.config.DevSettingParentConfig;
import com.alrivik.feature.setting.developer.config.DevSettingValueConfig;
import com.alrivik.feature.setting.developer.config.base.IDevBooleanOperator;
import com.alrivik.feature.setting.developer.config.base.IDevStringOperator;
import com.alrivik.feature.setting.developer.def.DeveloperConst;

public class WebDoodleConfigFactory {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1274265872);
    }

    public static DevSettingParentConfig createWebDoodleConfig() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (DevSettingParentConfig) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        DevSettingParentConfig devSettingParentConfig = new DevSettingParentConfig("WebDoodle", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL);
        // The label states that a process kill and restart is needed for the change to apply; this
        // row only passes the value on to setDebug.
        devSettingParentConfig.addChild(new DevSettingValueConfig("开启调试(杀进程重启生效)", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL, DeveloperConst.EditLevel.CAN_WRITE_ALL, new IDevBooleanOperator() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Boolean getValue() {
                return InstrumentAPI.support($surgeonFlag, "1") ? (Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this}) : WebDoodleDebug.isDebug();
            }

            @Override
            public void setValue(Boolean bool) {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, bool});
                } else {
                    WebDoodleDebug.setDebug(bool);
                }
            }
        }));
        devSettingParentConfig.addChild(new DevSettingValueConfig("url", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL, DeveloperConst.EditLevel.CAN_WRITE_ALL, new IDevStringOperator() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public String getValue() {
                return InstrumentAPI.support($surgeonFlag, "1") ? (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this}) : WebDoodleDebug.getUrl();
            }

            @Override
            public void setValue(String str) {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, str});
                } else if (!TextUtils.isEmpty(str)) {
                    WebDoodleDebug.setUrl(str);
                }
            }
        }));
        return devSettingParentConfig;
    }
}
