/*
 * Builds one debug-only settings entry that, when tapped, sends the dispatcher a message to open
 * the debug info page.
 */
package com.alrivik.feature.setting.developer.customize;

import com.alrivik.feature.setting.developer.config.DevSettingClickConfig;
import com.alrivik.feature.setting.developer.config.base.IDeveloperItemClick;
import com.alrivik.feature.setting.developer.def.DeveloperConst.VisualLevel;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

public class DebugInfoConfigFactory {
    public static DevSettingClickConfig createDebugInfoConfig() {
        DevSettingClickConfig settingClickConfig = new DevSettingClickConfig("DebugInfo", VisualLevel.VISUAL_LEVEL_DEBUG_ONLY, new IDeveloperItemClick() {
            @Override
            public void onItemClick() {
                // Two-slot argument array sent with the message: index 1 is set to TRUE and index
                // 0 is left null.
                Object[] args = new Object[2];
                args[1] = Boolean.TRUE;
                MsgDispatcher.getInstance().sendMessageWithObject(MessageDef.MSG_OPEN_DEBUG_INFO_PAGE, args);
            }
        });
        return settingClickConfig;
    }
}
