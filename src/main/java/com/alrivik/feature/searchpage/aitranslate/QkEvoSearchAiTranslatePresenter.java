/*
 * Turns a search query into an AI translation request. handleOldGenerate reads the source and
 * target languages from the view and rejects missing or identical ones. It then strips a language
 * prefix the query may already carry, prepends a CMS-supplied language prefix, truncates to the
 * CMS length limit and loads the modified UrlLoadParam. The language ids travel separately as
 * URL-encoded JSON in the u_supplement extra parameter. shouldShowDefault decides from the window
 * URL or the search action's URL parameters whether the translate tool opens by default.
 */
package com.alrivik.feature.searchpage.aitranslate;

import com.alibaba.fastjson.JSONObject;
import com.bririlin.browser.R;
import com.alrivik.feature.searchpage.ai.presenter.AbsAiFuncPresenter;
import com.alrivik.feature.searchpage.ai.view.IAiFuncView;
import com.alrivik.feature.searchpage.aitool.QkEvoAiToolHelper;
import com.alrivik.feature.searchpage.aitool.QkEvoSearchAiConfig;
import com.alrivik.feature.searchpage.cms.AiTranslateCmsModel;
import com.alrivik.feature.searchpage.cms.AiTranslateData;
import com.alrivik.feature.searchpage.main.SearchUTStatHelper;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.string.StringUtils;

import java.net.URLEncoder;

public class QkEvoSearchAiTranslatePresenter extends AbsAiFuncPresenter {
    private static final String TAG = "QkAiTranslatePresenter";

    /**
     * JSON keys under which the source and target language ids are sent inside u_supplement.
     */
    private static final String LANG_FROM_KEY = "fy_from";
    private static final String LANG_TO_KEY = "fy_to";
    /**
     * Placeholders in the CMS splice template, replaced by the source and target language names.
     */
    private static final String SOURCE_PLACEHOLDER = "{S}";
    private static final String TARGET_PLACEHOLDER = "{T}";
    private static final String HISTORY_AI_SEARCH_URL = "http://www.app.example?qk_biz=bookmark_history&qk_module=history_ai_search";

    /**
     * Sent as modality when the feature is enabled and as frame_scene otherwise; getModality also
     * returns it.
     */
    public static final String MODALITY_TYPE_TRANSLATE = "translate";

    /**
     * Set only when the constructor's view implements the translate contract, otherwise left null;
     * handleOldGenerate and onLeave call it directly.
     */
    private QkEvoSearchAiTranslateContract.View translateView;

    public QkEvoSearchAiTranslatePresenter(IAiFuncView view) {
        super(view);
        if (view instanceof QkEvoSearchAiTranslateContract.View) {
            translateView = (QkEvoSearchAiTranslateContract.View) view;
        }
    }

    @Override
    public void prepareShow() {
        // Records a show statistic for the translate tool each time the panel is prepared.
        SearchUTStatHelper.statAiToolShow("ai_translate");
    }

    @Override
    public String getAiToolId() {
        return QkEvoSearchAiConfig.AI_TRANSLATE.getKey();
    }

    @Override
    public String getModality() {
        return MODALITY_TYPE_TRANSLATE;
    }

    @Override
    public boolean handleOldGenerate(UrlLoadParam origUrlLoadParam) {
        String uSupplementJson;
        String query = origUrlLoadParam.query;

        AiTranslateData.LanguageData originLang;
        AiTranslateData.LanguageData currentLangInfo;
        try {
            originLang = translateView.getOriginLanguage();
            currentLangInfo = translateView.getTargetLanguage();
            if (originLang == null || currentLangInfo == null) {
                return false;
            }
            // The attempt is counted before the same-language check, so rejected requests are
            // recorded too.
            SearchUTStatHelper.statAiTranslateGenerate(originLang.langName, currentLangInfo.langName, getSearchType(), getQuery());

            // Names, not ids, decide that source and target are the same.
            if (StringUtils.equals(originLang.langName, currentLangInfo.langName)) {
                ToastManager.getInstance().showToast(
                        ResHelper.getString(R.string.search_ai_translate_language_toast), (byte) 0);
                return false;
            }
            // strip a "<language>翻译成<language>:" prefix already present in the query
            try {
                // Only the first separator occurrence splits the query, and the separator is three
                // characters long, hence splitIndex + 3. Example: for a supported-language prefix
                // P and a rest that matchSourceLanguage maps to L, every occurrence of P +
                // separator + L + ":" is removed from the query.
                int splitIndex = query.indexOf("翻译成");
                if (splitIndex >= 0) {
                    String preQuery = query.substring(0, splitIndex);
                    String curQuery = query.substring(splitIndex + 3);
                    if (AiTranslateCmsModel.getInstance().isSupportedLanguage(preQuery) && StringUtils.isNotEmpty(curQuery)) {
                        String currentLanguage = AiTranslateCmsModel.getInstance().matchSourceLanguage(curQuery);
                        if (StringUtils.isNotEmpty(currentLanguage)) {
                            query = query.replace(preQuery + "翻译成" + currentLanguage + ":", "");
                        }
                    }
                }
            } catch (Exception e) {

            }

            // Missing ids are sent as empty strings rather than omitted, so both keys are always
            // present in the JSON.
            String langIdFrom = StringUtils.isEmpty(originLang.langId) ? "" : originLang.langId;
            String langIdTo = StringUtils.isEmpty(currentLangInfo.langId) ? "" : currentLangInfo.langId;
            JSONObject uSupplementCustomInfoJson = new JSONObject();
            uSupplementCustomInfoJson.put(LANG_FROM_KEY, langIdFrom);
            uSupplementCustomInfoJson.put(LANG_TO_KEY, langIdTo);

            String operateString = AiTranslateCmsModel.getInstance().getLanguageSpliceText();
            if (StringUtils.isNotEmpty(operateString)) {
                // For the "default" source id the {S} slot is emptied, leaving only the target
                // name in the prefix. Example: template "{S} to {T}: " with target French and
                // query hello gives " to French: hello"; with source English it gives "English to
                // French: hello". With an empty template the query stays unprefixed.
                if (StringUtils.equals(originLang.langId, "default")) {
                    query = operateString.replace(SOURCE_PLACEHOLDER, "").replace(TARGET_PLACEHOLDER,
                            StringUtils.isEmpty(currentLangInfo.langName) ? "" : currentLangInfo.langName)
                            + query;
                } else {
                    query = operateString.replace(SOURCE_PLACEHOLDER,
                            StringUtils.isEmpty(originLang.langName) ? "" : originLang.langName).replace(
                            TARGET_PLACEHOLDER,
                            StringUtils.isEmpty(currentLangInfo.langName) ? "" : currentLangInfo.langName) + query;
                }
            }

            // Truncation runs after the prefix is added, so the prefix counts toward the limit:
            // with a limit of 10, a 15-character query keeps only its first 10 characters.
            int maxQueryLength = AiTranslateCmsModel.getInstance().getMaxQueryLength();
            if (query.length() > maxQueryLength) {
                query = query.substring(0, maxQueryLength);
            }

            origUrlLoadParam.loadFrom = UrlLoadParam.LOAD_FROM_AI_TRANSLATE;
            origUrlLoadParam.query = query;
            origUrlLoadParam.useDefaultMode = false;
            uSupplementJson = uSupplementCustomInfoJson.toJSONString();
            // The JSON is URL-encoded as UTF-8 before it is attached as an extra parameter.
            origUrlLoadParam.putExtParam("u_supplement", URLEncoder.encode(uSupplementJson, "utf-8"));
            // Both branches send the same value, translate, under different parameter names.
            if (isFeatureEnabled()) {
                origUrlLoadParam.putExtParam("modality", getModality());
            } else {
                origUrlLoadParam.putExtParam("frame_scene", MODALITY_TYPE_TRANSLATE);
            }
            loadUrl(origUrlLoadParam);
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public boolean shouldShowDefault() {
        // A translate window URL forces default display whatever the search parameters say.
        if (QkEvoAiToolHelper.isTranslateUrl(windowUrl)) {
            return true;
        }
        // Otherwise default display needs tool_id to name this tool and default_show to equal "1";
        // any other value, or a missing parameter map, gives false.
        if (searchActionParam != null && searchActionParam.getUrlParams() != null
            && StringUtils.equals(searchActionParam.getUrlParams().get("tool_id"),
            QkEvoSearchAiConfig.AI_TRANSLATE.getKey())) {
            return StringUtils.equals(searchActionParam.getUrlParams().get("default_show"),
                "1");
        }
        return false;
    }

    @Override
    public void onLeave() {
        // Base cleanup runs before the view is told to leave.
        super.onLeave();
        translateView.onLeave();
    }

    public void prepareTranslate() {
        // do nothing
    }
}
