package com.alrivik.feature.integration.presetword.impl;

import com.alrivik.feature.integration.presetword.IntegrationPresetConfig;
import com.alrivik.feature.integration.presetword.bean.PresetWordCmsData;

/**
 * The preset words of the home page's search bar as the home page and the search page use them:
 * the word shown, the hint carried into the search page, and the user's exposure, click, search
 * and close.
 */
public interface IPresetWordFunction {
    void addBwTaskIfNeed();

    String getCarriedPresetWord();

    String getCarriedPresetWordHint();

    String getCarriedPresetWordSearchHint();

    boolean searchHintIsUrl();

    PresetWordCmsData getCurrentPresetWordData();

    String getPresetRecordAndClear();

    IntegrationPresetConfig.PresetWordLottieType getPresetWordLottieType();

    IntegrationPresetConfig.PresetWordType getPresetWordType();

    void hidePresetWord();

    boolean isClickableLottie();

    boolean presetWordHadShow();

    void setHadCarryCurrentPresetWord();

    void showPresetWord();

    void onLottieEnd();

    void onPresetWordClick();

    void onPresetWordExpose();

    void onSearchPresetWord(String word);

    void onPresetWordLongClickClose();
}
