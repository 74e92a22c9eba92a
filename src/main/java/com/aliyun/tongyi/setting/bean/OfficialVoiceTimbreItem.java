/*
 * Models a built-in voice timbre: it adds no fields or behavior and passes all thirteen
 * constructor values unchanged to the VoiceTimbreItem constructor.
 */
package com.aliyun.tongyi.setting.bean;

public class OfficialVoiceTimbreItem extends VoiceTimbreItem {

    public OfficialVoiceTimbreItem(String code, String title, String summary, int showGender, int[] subUserScenarios, long rateLevel, String coverUrl, String previewUrl, String demoUrl, String timbre, String collectionName, String language, int type) {
        super(code, title, summary, showGender, subUserScenarios, rateLevel, coverUrl, previewUrl, demoUrl, timbre, collectionName, language, type);
    }
}
