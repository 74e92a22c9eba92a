package com.alrivik.feature.voice;

/**
 * The voice assistant's state; the wake-up helper puts it back to normal when the page that it
 * opened is left.
 */
public class VoiceAssistantService {
    public static final int STATE_NORMAL = 0;

    private static final VoiceAssistantService INSTANCE = new VoiceAssistantService();

    private volatile int mState = STATE_NORMAL;

    public static VoiceAssistantService getInstance() {
        return INSTANCE;
    }

    public void setState(int state) {
        mState = state;
    }

    /** Whether the voice recognition engine can take a task: its module (a split) is loaded and enabled. */
    public boolean isReady() {
        return VoiceRecognitionModule.getInstance().getModule().isEnable();
    }
}
