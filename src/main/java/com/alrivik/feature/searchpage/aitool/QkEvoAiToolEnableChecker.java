/*
 * Decides whether AI tool features are enabled, based on the search CMS configuration.
 */
package com.alrivik.feature.searchpage.aitool;

import com.alrivik.feature.searchpage.cms.SearchFeatureCmsModel;
import com.alrivik.model.setting.SettingModel;

public class QkEvoAiToolEnableChecker {
    /**
     * Both checks must pass: the CMS switch and the user setting, which defaults to true when it
     * is unset.
     */
    public static boolean isRecommendEnabled() {
        return SearchFeatureCmsModel.getInstance().isAiToolRecommendEnabled()
                && SettingModel.getInstance().getBoolean("search_show_ai_tool_recommend",true);
    }

    public static boolean isAiToolEnabled() {
        return SearchFeatureCmsModel.getInstance().isAiToolEnabled();
    }

}
