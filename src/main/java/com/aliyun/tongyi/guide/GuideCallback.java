/*
 * Callback contract with five notifications: three announce that a list or phrase set is ready,
 * and two carry a first answer string.
 */
package com.aliyun.tongyi.guide;

public interface GuideCallback {
    void onNewGuideListReady();

    void onNewGuideAnswer(String firstAnswer, boolean fromGuide);

    void onRecommendListReady();

    void onRecommendAnswer(String firstAnswer);

    void onQuickPhraseReady();
}
