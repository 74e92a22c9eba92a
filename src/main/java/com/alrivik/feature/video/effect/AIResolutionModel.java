package com.alrivik.feature.video.effect;

/** Whether the AI resolution is on for the player and whether the user chose it. */
public final class AIResolutionModel {
    private static final AIResolutionModel INSTANCE = new AIResolutionModel();
    private boolean enabled;
    private boolean selected;

    private AIResolutionModel() {
    }

    public static AIResolutionModel getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isAIResolutionSelected() {
        return selected;
    }

    public void setAIResolutionSelected(boolean selected) {
        this.selected = selected;
    }
}
