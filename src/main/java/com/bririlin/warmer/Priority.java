package com.bririlin.warmer;

/**
 * How urgently a page is preheated; the Flutter side sends the numeric value (WarmerOptions.fromMap).
 */
public enum Priority {
    LOW(0),
    MEDIUM(1),
    HIGH(2);

    private final int value;

    Priority(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
