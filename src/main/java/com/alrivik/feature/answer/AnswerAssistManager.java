package com.alrivik.feature.answer;

/**
 * The answer assistant's state: whether the app is running inside the flow activity (the question
 * search flow). This version has no flow activity, so it never is.
 */
public class AnswerAssistManager {
    private static final AnswerAssistManager sInstance = new AnswerAssistManager();

    public static AnswerAssistManager getInstance() {
        return sInstance;
    }

    public boolean isInFlowActivity() {
        return false;
    }
}
