/*
 * Reports which homepage AI features are on, drawing on CMS config, process-safe shared
 * preferences and dual-mode state. SuperInput checks its sources again on every call. AiSearchBar
 * reads each switch once into a static field and returns that stored value on later calls, and
 * nothing in this class resets those fields.
 */
package com.alrivik.feature.homepage;

import android.text.TextUtils;

import com.alrivik.feature.homepage.cms.DualModeConfigCmsModel;
import com.alrivik.feature.homepage.dualmode.DualModeStateManager;
import com.alrivik.feature.navigation.cms.HomepageAiToolCmsModel;
import com.alrivik.feature.searchpage.cms.AiSearchModelCmsModel;
import com.alrivik.feature.searchpage.util.SearchPageUtil;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.string.StringUtils;

/**
 * @Description: AI开关总类
 */
public class HomeAiStyleSwitcher {
    private static final String TAG = "HomeAiStyleSwitcher";

    /**
     * 超级输入框相关开关
     */
    public static class SuperInput {
        public static boolean isAiSearchEnabled() {
            return SearchPageUtil.INSTANCE.isSuperInputEnabled();
        }

        public static boolean isDeepThinkEnabled(){
            // Always false, whatever the config says.
            return false;
        }

        public static HomeSearchLeftBtnCmsModel.LeftIconType getLeftIconType(){
            // The deep-think icon is chosen only when the AI search model CMS lists
            // "ai_deep_think"; otherwise no left icon is shown.
            if (AiSearchModelCmsModel.getInstance().containsModel("ai_deep_think")) {
                return HomeSearchLeftBtnCmsModel.LeftIconType.DEEP_THINK;
            }
            return HomeSearchLeftBtnCmsModel.LeftIconType.NONE;
        }

        /**
         * 根据双模式状态返回对应的显示文案
         */
        public static String getDualModeText() {
            // In dual mode the button shows the short chat text, otherwise the short search text.
            if (DualModeStateManager.INSTANCE.isDualMode()) {
                return DualModeConfigCmsModel.INSTANCE.getShortChatBtnText();
            }
            return DualModeConfigCmsModel.INSTANCE.getShortSearchBtnText();
        }
    }

    /**
     * AI搜索栏
     */
    public static class AiSearchBar {
        /**
         * A Boolean wrapper so that null can mean "not read yet" while a false result is still
         * cached.
         */
        private static Boolean cachedAiTool;
        /**
         * An empty string marks "not read yet", so an empty CMS value is fetched again on each
         * call.
         */
        private static String cachedIntelligenceFunc = "";
        private static Boolean cachedFestivalStyle;
        private static Boolean cachedDtWordSwitch;

        /**
         * 获取AI工具的开关状态
         *
         * @return true：打开，false：关闭
         */
        public static boolean isAiToolEnabled() {
            if (cachedAiTool != null) {
                return cachedAiTool;
            }
            cachedAiTool = HomepageAiToolCmsModel.getInstance().isDynamicEnabled();
            return cachedAiTool;
        }

        /**
         * 获取智能功能的开关状态
         *
         * @return true：打开，false：关闭
         */
        public static boolean isIntelligenceFuncEnabled() {
            if (StringUtils.isEmpty(cachedIntelligenceFunc)) {
                // When the key is missing the default "1" turns the feature on. Only an exact "1"
                // counts, so "0" or "true" both give false.
                cachedIntelligenceFunc = CMSServiceUtil.getString("cms_navi_intelligence_func_enable", "1");
            }
            return "1".equals(cachedIntelligenceFunc);
        }

        /**
         * 节日样式开关
         */
        public static boolean isFestivalStyleEnabled() {
            if (cachedFestivalStyle != null) {
                return cachedFestivalStyle;
            }
            // Defaults to off when the preference is missing.
            cachedFestivalStyle = ProcessSafeSPUtil.getBoolean("cms_home_festival_style_enable", false);
            return cachedFestivalStyle;
        }

        /**
         * 搜索dt词开关
         */
        public static boolean isDtWordSwitchOn() {
            if (cachedDtWordSwitch != null) {
                return cachedDtWordSwitch;
            }
            // TextUtils.equals handles a null stored value. The default "1" means the switch is on
            // when nothing is stored.
            cachedDtWordSwitch = TextUtils.equals(ProcessSafeSPUtil.getString("cms_home_search_dt_word_switch", "1"), "1");
            return cachedDtWordSwitch;
        }
    }
}
