package com.alrivik.feature.video.aiaudioeffect;

/**
 * The player's audio effects: none, or one of the intelligent effects (their engine names and the
 * texts the player shows).
 */
public enum AudioEffect {
    NONE("none", "原声"),
    INTELLIGENT_NONE("common", "原声"),
    INTELLIGENT_BINGO("surround", "环绕声"),
    INTELLIGENT_DOLBY("dolby_eac3", "杜比音效"),
    INTELLIGENT_VOICE("clear_voice", "人声增强"),
    INTELLIGENT_BASS("mega_bass", "重低音");

    private final String effect;
    private final String desc;

    AudioEffect(String effect, String desc) {
        this.effect = effect;
        this.desc = desc;
    }

    /** The engine's name of the effect. */
    public String getEffect() {
        return effect;
    }

    public String getDesc() {
        return desc;
    }
}
