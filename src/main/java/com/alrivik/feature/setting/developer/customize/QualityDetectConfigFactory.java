/*
 * Builds the quality detect developer group with three items: a switch for replacing the landing
 * URL, an editable landing URL string and a button that returns to the home page. The switch and
 * the URL read and write the DevModeFlag singleton on every access, so the screen reflects the
 * values DevModeFlag holds at that moment. The home item sends GO_HOME with Boolean.TRUE through
 * MsgDispatcher and does not navigate by itself.
 */
package com.alrivik.feature.setting.developer.customize;

import com.alrivik.feature.setting.developer.config.DevSettingClickConfig;
import com.alrivik.feature.setting.developer.config.DevSettingParentConfig;
import com.alrivik.feature.setting.developer.config.DevSettingValueConfig;
import com.alrivik.feature.setting.developer.config.base.IDevBooleanOperator;
import com.alrivik.feature.setting.developer.config.base.IDevStringOperator;
import com.alrivik.feature.setting.developer.config.base.IDeveloperItemClick;
import com.alrivik.feature.setting.developer.def.DeveloperConst;
import com.alrivik.feature.setting.developer.internal.DevModeFlag;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

public class QualityDetectConfigFactory {
    private static final String qualityDetectConfigName = "QualityDetectConfig";

    public static DevSettingParentConfig createQualityDetectConfig() {
        DevSettingParentConfig parentConfig = new DevSettingParentConfig("quality detect", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL);
        parentConfig.addChild(new DevSettingValueConfig("replace landing url", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL, DeveloperConst.EditLevel.CAN_WRITE_ALL, new IDevBooleanOperator() {
            @Override
            public Boolean getValue() {
                return DevModeFlag.getInstance().isReplaceLandingUrl();
            }

            @Override
            public void setValue(Boolean bValue) {
                DevModeFlag.getInstance().setReplaceLandingUrl(bValue);
            }
        }));
        // With CAN_WRITE_ALL, entered text goes straight to setLandingUrl, with no check here on
        // its format or on whether it is empty.
        parentConfig.addChild(new DevSettingValueConfig("landing url: ", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL,
                DeveloperConst.EditLevel.CAN_WRITE_ALL,
                new IDevStringOperator() {
                    @Override
                    public String getValue() {
                        return DevModeFlag.getInstance().getLandingUrl();
                    }

                    @Override
                    public void setValue(String value) {
                        DevModeFlag.getInstance().setLandingUrl(value);
                    }
                }
        ));
        parentConfig.addChild(new DevSettingClickConfig("返回首页", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL, new IDeveloperItemClick() {
            @Override
            public void onItemClick() {
                // Boolean.TRUE is the payload handed to whatever handles GO_HOME.
                MsgDispatcher.getInstance().sendMessageWithObject(MessageDef.GO_HOME, Boolean.TRUE);
            }
        }));

        return parentConfig;
    }
}
