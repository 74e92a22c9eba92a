/*
 * Builds the integration developer group with two entries for the home page AI tool navigation
 * data kept by AiToolNaviDynamicManager. A read-only entry shows that data, and a click entry
 * clears it. Clearing calls clearAll and then shows a toast saying that a restart is needed for
 * the change to take effect.
 */
package com.alrivik.feature.setting.developer.customize;

import com.alrivik.feature.navigation.dynamic.AiToolNaviDynamicManager;
import com.alrivik.feature.setting.developer.config.DevSettingClickConfig;
import com.alrivik.feature.setting.developer.config.DevSettingParentConfig;
import com.alrivik.feature.setting.developer.config.DevSettingValueConfig;
import com.alrivik.feature.setting.developer.config.base.IDevStringOperator;
import com.alrivik.feature.setting.developer.def.DeveloperConst;
import com.alrivik.ui.toast.ToastManager;

public class IntegrationConfigFactory {
    public static DevSettingParentConfig createIntegrationConfig() {
        DevSettingParentConfig parentConfig = new DevSettingParentConfig("一体化", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL);
        parentConfig.addChild(createLocalDataConfig());
        parentConfig.addChild(new DevSettingClickConfig("清空首页AI工具导航本地数据", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL, () -> {
            clearNaviDataAndRestart();
        }));
        return parentConfig;
    }

    private static void clearNaviDataAndRestart() {
        AiToolNaviDynamicManager.INSTANCE.clearAll();
        ToastManager.getInstance().showToast("重启生效", (byte) 1);
    }

    /**
     * EditLevel CAN_NOT_WRITE_ALL marks this item as not editable, and each getValue call fetches
     * fresh text from describeItems.
     */
    private static DevSettingValueConfig createLocalDataConfig() {
        IDevStringOperator operator = new IDevStringOperator() {

            @Override
            public String getValue() {
                return AiToolNaviDynamicManager.INSTANCE.describeItems();
            }

            @Override
            public void setValue(String value) {

            }
        };
        return new DevSettingValueConfig("首页AI工具导航本地数据", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL,
                DeveloperConst.EditLevel.CAN_NOT_WRITE_ALL,
                operator);
    }
}
