package com.alrivik.feature.video.aiaudioeffect;

import com.alrivik.services.cms.CMSServiceUtil;

/**
 * The AI audio effects' settings: which effects are on, the rate above which an effect is dropped,
 * the engine value of each effect, the guide and tip shown once, and the effect waiting to apply.
 */
public final class VideoAudioEffectHelper {
    public static final VideoAudioEffectHelper INSTANCE = new VideoAudioEffectHelper();

    private AudioEffect pendingEffect = AudioEffect.NONE;
    private boolean guideShown;
    private boolean tipShown;

    private VideoAudioEffectHelper() {
    }

    public boolean isAiEffectEnabled() {
        return CMSServiceUtil.getBooleanConfig("video_ai_audio_effect_switch", true);
    }

    public boolean isAiEffectTipAvailable() {
        return !tipShown;
    }

    public boolean shouldShowGuide() {
        return isAiEffectEnabled() && !guideShown;
    }

    public void onGuideShown() {
        guideShown = true;
    }

    public String getNoiseDetectConfig() {
        return CMSServiceUtil.getStringConfig("video_noise_detect_config", "");
    }

    public boolean isNoiseDetectEnabled() {
        return CMSServiceUtil.getBooleanConfig("video_noise_detect_switch", false);
    }

    /** The effect the panel shows as chosen: the pending one. */
    public String getEffectMode() {
        return pendingEffect.getEffect();
    }

    public void setPendingEffect(AudioEffect effect) {
        pendingEffect = effect == null ? AudioEffect.NONE : effect;
    }

    public void clearPendingEffect() {
        pendingEffect = AudioEffect.NONE;
    }

    /** A new player: the tip may show again for it. */
    public void resetEffectTip() {
        tipShown = false;
    }

    /** The highest play rate an AI effect plays at. */
    public float getMaxEffectRate() {
        return CMSServiceUtil.getNumberParamConfig("video_ai_audio_effect_max_rate", 1.5f);
    }

    /** The engine's value for an effect ("" for none). */
    public String getEngineEffectValue(AudioEffect effect) {
        return effect == null || effect == AudioEffect.NONE ? "" : effect.getEffect();
    }

    /** The effect mode after a reset: none. */
    public String getResetEffectMode() {
        return AudioEffect.NONE.getEffect();
    }

    /** The effect was reset. */
    public void onEffectReset() {
        clearPendingEffect();
        tipShown = true;
    }
}
