/*
 * Supplies one clickable developer-settings item, labelled 网页翻译Test. A tap sends
 * MessageDef.MSG_TRANSLATE_SHOW through the MsgDispatcher singleton unless the instrumentation
 * dispatch for id "1" takes over. The factory method itself goes through the same dispatch check
 * first.
 */
package com.alrivik.feature.setting.developer.customize;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.setting.developer.config.DevSettingClickConfig;
import com.alrivik.feature.setting.developer.config.base.IDeveloperItemClick;
import com.alrivik.feature.setting.developer.def.DeveloperConst;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

public class TranslateConfigFactory {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(921698943);
    }

    public static DevSettingClickConfig createTranslateTestConfig() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (DevSettingClickConfig) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        return new DevSettingClickConfig("网页翻译Test", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL, new IDeveloperItemClick() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onItemClick() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                } else {
                    // Only the message id is sent, with no extra data; how it is handled is
                    // decided outside this class.
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_TRANSLATE_SHOW);
                }
            }
        });
    }
}
