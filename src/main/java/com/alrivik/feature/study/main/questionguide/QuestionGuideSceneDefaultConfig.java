/*
 * Maps each question-guide scene name to its bundled title, display and send-to-chat image paths
 * plus a resource key. Lookups scan values() and compare scene names exactly. fromSceneName never
 * returns null because it falls back to PATI_QUESTION, so a caller that must know whether a name
 * is really known should ask isSupportedGuideScene.
 */
package com.alrivik.feature.study.main.questionguide;

/**
 * desc   : 问题引导场景的默认配置
 */
public enum QuestionGuideSceneDefaultConfig {

    /**
     * 拍题场景
     */
    PATI_QUESTION(
            "pati_question",
            "question_guide_pic/qwen_question_user_guide_title_pati.png",
            "question_guide_pic/qwen_question_user_guide_paiti_question.png",
            "question_guide_pic/qwen_question_user_guide_paiti_question_send_to_chat.png",
            ""
    ),

    /**
     * 题目订正 场景
     */
    QUESTION_CORRECTION(
            "question_correction",
            "question_guide_pic/qwen_question_user_guide_title_correct.png",
            "question_guide_pic/qwen_question_user_guide_question_correction.webp",
            "question_guide_pic/qwen_question_user_guide_question_correction.webp",
            ""
    ),

    /**
     * 作文批改 场景
     */
    COMPOSITION_CORRECTION(
            "composition_correction",
            "question_guide_pic/qwen_question_user_guide_title_composition.png",
            "question_guide_pic/qwen_question_user_guide_composition.png",
            "question_guide_pic/qwen_question_user_guide_composition.png",
            ""
    ),

    /**
     * 口算批改 场景
     */
    ORAL_ARITH_CORRECTION(
            "oral_arith_correction",
            "question_guide_pic/qwen_question_user_guide_title_oral.png",
            "question_guide_pic/qwen_question_user_guide_oral.webp",
            "question_guide_pic/qwen_question_user_guide_oral.webp",
            ""
    );

    private final String sceneName;
    private final String defaultTitleImagePath;
    private final String defaultDisplayImagePath;
    private final String defaultSendToChatImagePath;
    /**
     * Every constant declared here passes "" for this key.
     */
    private final String resKey;

    QuestionGuideSceneDefaultConfig(String sceneName, String defaultTitleImagePath, String defaultDisplayImagePath, String defaultSendToChatImagePath, String resKey) {
        this.sceneName = sceneName;
        this.defaultTitleImagePath = defaultTitleImagePath;
        this.defaultDisplayImagePath = defaultDisplayImagePath;
        this.defaultSendToChatImagePath = defaultSendToChatImagePath;
        this.resKey = resKey;
    }

    /**
     * 根据场景名称获取对应的默认配置
     *
     * @param sceneName 场景名称
     * @return 对应的默认配置，如果找不到则返回PATI_QUESTION
     */
    public static QuestionGuideSceneDefaultConfig fromSceneName(String sceneName) {
        // A null name short-circuits to the default; the loop below would not have matched it
        // either.
        if (sceneName == null) {
            return PATI_QUESTION;
        }

        // Matching is exact and case-sensitive. For example, "oral_arith_correction" returns
        // ORAL_ARITH_CORRECTION, while "Oral_arith_correction" falls through to PATI_QUESTION.
        for (QuestionGuideSceneDefaultConfig config : values()) {
            if (config.getSceneName().equals(sceneName)) {
                return config;
            }
        }
        // Any unknown name also lands here, so the result alone cannot tell an unknown scene from
        // a real "pati_question" request.
        return PATI_QUESTION; // 默认返回拍题场景配置
    }

    /**
     * 检查给定的场景名称是否为支持问题引导配置的场景
     *
     * @param sceneName 场景名称
     * @return true表示是支持的场景，false表示不是
     */
    public static boolean isSupportedGuideScene(String sceneName) {
        if (sceneName == null) {
            return false;
        }

        // 检查是否为任何已定义的场景
        for (QuestionGuideSceneDefaultConfig config : values()) {
            // Uses the same rule as fromSceneName, so this is true exactly when fromSceneName
            // finds a match instead of falling back.
            if (config.getSceneName().equals(sceneName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取资源Key
     *
     * @return 资源Key
     */
    public String getResKey() {
        // Returns "" for every current constant.
        return resKey;
    }

    public String getSceneName() {
        return sceneName;
    }

    /**
     * QUESTION_CORRECTION, COMPOSITION_CORRECTION and ORAL_ARITH_CORRECTION reuse their display
     * image here; only PATI_QUESTION has a separate send-to-chat image.
     */
    public String getSendToChatImagePath() {
        return defaultSendToChatImagePath;
    }


    public String getShowImagePath() {
        return defaultDisplayImagePath;
    }

    /**
     * 获取默认标题图片路径
     */
    public String getTitleImagePath() {
        return defaultTitleImagePath;
    }

}
