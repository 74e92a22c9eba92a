/*
 * Declares the AI translate view contract: an IAiFuncView that can be told to leave and that
 * exposes its origin and target languages.
 */
package com.alrivik.feature.searchpage.aitranslate;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchpage.ai.view.IAiFuncView;
import com.alrivik.feature.searchpage.cms.AiTranslateData;

public class QkEvoSearchAiTranslateContract {
    static {
        ReportUtil.addClassCallTime(1640622322);
    }

    interface View extends IAiFuncView {
        void onLeave();

        AiTranslateData.LanguageData getOriginLanguage();

        AiTranslateData.LanguageData getTargetLanguage();
    }
}
