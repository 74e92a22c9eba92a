package com.alrivik.feature.study.home.tab;

/**
 * The camera's sub tabs, each with the unique tab id that its requests and statistics carry
 * (CameraStatDef.UniqueTabId).
 */
public enum CameraSubTabID {
    STUDY_ORAL_CALCULATION("kousuan"),
    QUESTION_COLLEGE("questioncollege"),
    STUDY_TOPIC_FLOW("questionsearch-flow");

    private final String mUniqueTabId;

    CameraSubTabID(String uniqueTabId) {
        mUniqueTabId = uniqueTabId;
    }

    public String getUniqueTabId() {
        return mUniqueTabId;
    }
}
