/*
 * Builds a debug-only developer group whose one item sends MSG_SHOW_DEBUG_PRIVATE_FILE_WINDOW
 * through MsgDispatcher when clicked, leaving the window to whatever handles that message.
 */
package com.alrivik.feature.setting.developer.customize;

import com.alrivik.feature.setting.developer.config.DevSettingClickConfig;
import com.alrivik.feature.setting.developer.config.DevSettingParentConfig;
import com.alrivik.feature.setting.developer.config.base.IDeveloperItemClick;
import com.alrivik.feature.setting.developer.def.DeveloperConst;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

public class ParsConfigFactory {
    public static DevSettingParentConfig createParsTestConfig() {
        // Both the group and its child use VISUAL_LEVEL_DEBUG_ONLY, while the other factories here
        // use VISUAL_LEVEL_ALL.
        DevSettingParentConfig parentConfig = new DevSettingParentConfig("Pars Test", DeveloperConst.VisualLevel.VISUAL_LEVEL_DEBUG_ONLY);
        parentConfig.addChild(new DevSettingClickConfig("Bundle List", DeveloperConst.VisualLevel.VISUAL_LEVEL_DEBUG_ONLY, new IDeveloperItemClick() {
            @Override
            public void onItemClick() {
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_DEBUG_PRIVATE_FILE_WINDOW);
            }
        }, true, "ucquarkcache"));
        return parentConfig;
    }
}
