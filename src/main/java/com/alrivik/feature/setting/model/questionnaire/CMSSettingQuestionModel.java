/*
 * Caches the first questionnaire entry of the cms_setting_questionnaire CMS config in a lazily
 * built singleton. The constructor reads the current config once and then registers as a listener,
 * so later pushes from CMSService replace the cached entry through updateData.
 */
package com.alrivik.feature.setting.model.questionnaire;

import android.text.TextUtils;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;

import java.util.List;

public class CMSSettingQuestionModel implements MultiDataConfigListener<CMSSettingQuestionData> {
    public static final String TAG = "cms_question_model";

    private static final String QUESTIONNAIRE_CMS_KEY = "cms_setting_questionnaire";

    private CMSSettingQuestionData questionData;

    private static class CMSSettingQuestionModelHolder {
        static CMSSettingQuestionModel INSTANCE = new CMSSettingQuestionModel();
    }

    public static CMSSettingQuestionModel getInstance() {
        return CMSSettingQuestionModelHolder.INSTANCE;
    }

    private volatile boolean loaded;
    CMSSettingQuestionModel() {
        loadData();
        CMSService.getInstance().addMultiDataConfigListener(QUESTIONNAIRE_CMS_KEY, false, this);
    }

    /**
     * Only the first list item is kept; a null config or an empty list clears the entry, so
     * hasQuestionnaireUrl then returns false.
     */
    private void updateData(CMSMultiData<CMSSettingQuestionData> multiData) {
        List<CMSSettingQuestionData> dataList = multiData != null ? multiData.getBizDataList() : null;
        if (dataList != null && !dataList.isEmpty()) {
            questionData = dataList.get(0);
        } else {
            questionData = null;
        }
    }

    public CMSSettingQuestionData getQuestionData() {
        loadData();
        return questionData;
    }

    /**
     * Reads the config at most once because the flag is set before the fetch; later calls,
     * including each getQuestionData, return at once and rely on onMultiDataChanged for updates.
     */
    public void loadData() {
        if (loaded) {
            return;
        }
        loaded = true;
        updateData(CMSService.getInstance().getMultiDataConfig(QUESTIONNAIRE_CMS_KEY, CMSSettingQuestionData.class));
    }

    public boolean hasQuestionnaireUrl() {
        // Reads the field once into a local, so the null check and the URL read use the same entry
        // even if the listener replaces it in between.
        CMSSettingQuestionData data = questionData;
        return data != null && !TextUtils.isEmpty(data.questionnaireUrl);
    }

    @Override
    public void onMultiDataChanged(String s, CMSMultiData<CMSSettingQuestionData> multiData, boolean isCache) {
        updateData(multiData);
    }

}
