package com.alrivik.feature.video.player;

/**
 * The player's play speeds, as the rate they play at.
 */
public enum PlaySpeed {
    SPEED_50(0.5f),
    SPEED_75(0.75f),
    SPEED_100(1.0f),
    SPEED_125(1.25f),
    SPEED_150(1.5f),
    SPEED_200(2.0f),
    SPEED_300(3.0f);

    private final float value;

    PlaySpeed(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    // Other names callers read the rate under.
    public float getRate() { return value; }
    public float getSpeed() { return value; }
    public float c() { return value; }
    public String f() { return String.valueOf(value); }
}
