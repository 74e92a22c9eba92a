/*
 * Supplies AI translation settings from a CMS multi-data config, falling back to built-in values
 * wherever the config is missing or empty. These settings are the source and target language
 * lists, the default language names, the query length limit and the splice template. loadConfig
 * fetches the config once on first use, then registers a listener whose callbacks replace
 * cachedData with the first entry of each non-empty update. The two hint texts come from string
 * resources and never read the config.
 */
package com.alrivik.feature.searchpage.cms;

import com.bririlin.browser.R;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.string.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * AI翻译配置的CMS配置模型
 * 负责从CMS获取AI翻译的配置信息
 */
public class AiTranslateCmsModel implements MultiDataConfigListener<AiTranslateData> {

    /**
     * Middle part of the default template built by getLanguageSpliceText.
     */
    public static final String DEFAULT_MIDDLE_SPLICE_TEXT= "翻译成";
    private final AtomicBoolean loadStarted = new AtomicBoolean(false);
    private AiTranslateData cachedData;

    private static class InstanceHolder {
        static AiTranslateCmsModel INSTANCE = new AiTranslateCmsModel();
    }

    public static AiTranslateCmsModel getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AiTranslateCmsModel() {
    }

    /**
     * The flag is set before fetching, so later calls return at once even when the first fetch
     * found no data.
     */
    private synchronized void loadConfig() {
        if (!loadStarted.compareAndSet(false, true)) {
            return;
        }
        CMSData cmsData = CMSService.getInstance()
                .getMultiDataConfig("cms_search_page_ai_translate_config", AiTranslateData.class);
        if (cmsData != null && cmsData.getBizDataList() != null && !cmsData.getBizDataList().isEmpty()) {
            cachedData = (AiTranslateData) cmsData.getBizDataList().get(0);
        }
        registerListener();
    }

    private void registerListener() {
        CMSService.getInstance().addMultiDataConfigListener("cms_search_page_ai_translate_config", false, this);
    }

    @Override
    public void onMultiDataChanged(String key, CMSMultiData<AiTranslateData> data, boolean isFromCache) {
        if (data != null && data.getBizDataList() != null && !data.getBizDataList().isEmpty()) {
            // An update with no entries leaves the previously cached data in place.
            cachedData = data.getBizDataList().get(0);
        }
    }

    public String getDefaultSourceName(){
        loadConfig();
        List<AiTranslateData.LanguageData> languageList = getSourceLanguages();
        // getSourceLanguages never returns an empty list, so the fallback name is used only when
        // the first listed entry is null.
        return CollectionUtil.isEmpty(languageList) || languageList.get(0) == null ? "自动检测" : languageList.get(0).langName;

    }

    public String getDefaultTargetName(){
        loadConfig();
        List<AiTranslateData.LanguageData> languageList = getTargetLanguages();
        return CollectionUtil.isEmpty(languageList) || languageList.get(0) == null ? "英语" : languageList.get(0).langName;
    }

    /**
     * 获取目标语言提示文案
     *
     * @return 目标语言提示文案
     */
    public String getTargetHint() {
        return ResHelper.getString(R.string.text_select_target_language);
    }

    public int getMaxQueryLength() {
        loadConfig();
        // A missing config or a non-positive max_query_length both give 2000.
        return cachedData != null && cachedData.maxQueryLength > 0
                ? cachedData.maxQueryLength
                : 2000;
    }

    /**
     * 获取支持的原语言列表（包含默认值）
     *
     * @return 支持的原语言列表
     */
    public List<AiTranslateData.LanguageData> getSourceLanguages() {
        loadConfig();
        if (cachedData != null && !CollectionUtil.isEmpty(cachedData.sourceLanguages)) {
            // Returns the cached list itself, so callers share it; the default list is built anew
            // on each call.
            return cachedData.sourceLanguages;
        }
        List<AiTranslateData.LanguageData> defaultList = new ArrayList<>();
        defaultList.add(createLanguage("自动检测", "default"));
        defaultList.add(createLanguage("英语", "english"));
        defaultList.add(createLanguage("中文", "chinese"));
        return defaultList;
    }

    /**
     * 获取语言拼接文案
     *
     * @return 语言拼接文案
     */
    public String getLanguageSpliceText() {
        loadConfig();
        if (cachedData != null && StringUtils.isNotEmpty(cachedData.languageSpliceText)) {
            return cachedData.languageSpliceText;
        }
        // With no configured text, the result is the middle text placed between the {S} and {T}
        // tokens, followed by a colon.
        return "{S}" + DEFAULT_MIDDLE_SPLICE_TEXT + "{T}:";
    }

    /**
     * 获取原语言提示文案
     *
     * @return 原语言提示文案
     */
    public String getOriginHint() {
        return ResHelper.getString(R.string.text_select_origin_language);
    }

    /**
     * 匹配内容开头的"语言名:"前缀（按目标语言列表匹配）
     *
     * @param content 查询内容
     * @return 匹配到的语言名称，未匹配时返回空字符串
     */
    public String matchSourceLanguage(String content) {
        if (StringUtils.isEmpty(content)) {
            return "";
        }
        // Prefixes are checked against the target list in list order, and the first match wins.
        // For example, "英语:hello" with the default list returns "英语". Only an ASCII colon after
        // the name matches.
        List<AiTranslateData.LanguageData> languageList = getTargetLanguages();
        for (AiTranslateData.LanguageData language : languageList) {
            if (language != null && content.startsWith(language.langName + ":")) {
                return language.langName;
            }
        }
        return "";
    }

    /**
     * 获取目标语言列表
     *
     * @return 目标语言列表
     */
    public List<AiTranslateData.LanguageData> getTargetLanguages() {
        loadConfig();
        if (cachedData != null && !CollectionUtil.isEmpty(cachedData.targetLanguages)) {
            return cachedData.targetLanguages;
        }
        List<AiTranslateData.LanguageData> defaultList = new ArrayList<>();
        defaultList.add(createLanguage("英语", "english"));
        defaultList.add(createLanguage("中文", "chinese"));
        return defaultList;
    }

    /**
     * 判断是否为支持的原语言
     *
     * @param languageName 语言名称
     * @return 是否支持，名称为空时返回true
     */
    public boolean isSupportedLanguage(String languageName) {
        if (StringUtils.isEmpty(languageName)) {
            // An empty name counts as supported.
            return true;
        }
        List<AiTranslateData.LanguageData> languageList = getSourceLanguages();
        // Only an exact match on the name counts; the language id is not compared.
        for (AiTranslateData.LanguageData language : languageList) {
            if (language != null && StringUtils.equals(languageName, language.langName)) {
                return true;
            }
        }
        return false;
    }

    private AiTranslateData.LanguageData createLanguage(String langName, String langId) {
        AiTranslateData.LanguageData languageData = new AiTranslateData.LanguageData();
        languageData.langName = langName;
        languageData.langId = langId;
        return languageData;
    }
}
