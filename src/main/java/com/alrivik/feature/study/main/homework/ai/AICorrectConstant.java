/*
 * Holds scene identifier strings for AI tool correction flows and the Chinese labels for
 * correction tabs. The homework, essay, calculation and pati question values equal the scene names
 * that QuestionGuideSceneDefaultConfig matches exactly.
 */
package com.alrivik.feature.study.main.homework.ai;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AICorrectConstant {
    public static final String AI_TOOL_SCENE_HOMEWORK = "question_correction";
    public static final String AI_TOOL_SCENE_CALCULATION = "oral_arith_correction";
    public static final String AI_TOOL_SCENE_ESSAY = "composition_correction";
    public static final String AI_TOOL_SCENE_CLASS_HOMEWORK = "class_correction";
    public static final String AI_TOOL_SCENE_AI_LECTURE = "ai_lecture";
    public static final String AI_TOOL_SCENE_PATI_QUESTION = "pati_question";

    public static final String TAB_TEXT_CLASS_HOMEWORK = "全班作业批改";
    public static final String TAB_TEXT_HOMEWORK = "全科";
    public static final String TAB_TEXT_CALCULATION = "口算";
    public static final String TAB_TEXT_ESSAY = "作文";

    /**
     * Holds the same string as AI_TOOL_SCENE_PATI_QUESTION.
     */
    public static final String SCENE_PATI_QUESTION = "pati_question";

    /**
     * Aliases AI_TOOL_SCENE_HOMEWORK, so both names always hold "question_correction".
     */
    public static final String SCENE_QUESTION_CORRECTION = AI_TOOL_SCENE_HOMEWORK;

    static {
        ReportUtil.addClassCallTime(1949190923);
    }
}
