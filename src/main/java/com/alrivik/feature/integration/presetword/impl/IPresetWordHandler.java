package com.alrivik.feature.integration.presetword.impl;

import com.alrivik.feature.integration.presetword.IntegrationPresetConfig;
import com.alrivik.feature.integration.presetword.bean.PresetWordCmsData;

/**
 * Shows one preset word task in the home page's search bar: whether it may be carried into the
 * search page as the hint, its display type, and what the user does with it.
 */
public interface IPresetWordHandler {
    boolean canCarryHint();

    void changeCanCarryHintStatus(boolean enable);

    String getCarriedPresetWord();

    IntegrationPresetConfig.PresetWordLottieType getPresetWordLottieType();

    IntegrationPresetConfig.PresetWordType getPresetWordType();

    void hidePresetWord();

    void showPresetWordTask(PresetWordCmsData data, boolean fromBw);

    boolean isPatternType();

    void onExposure();

    void onLottieEnd();

    void onSearch(String keyword);

    void show();

    void onClick();

    void onClose();

    void setHadCarryCurrentPresetWord();
}
