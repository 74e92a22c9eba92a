package com.alrivik.feature.searchpage.aitool;

/**
 * The colours of an AI tool's tag words: the text (and its arrow) and the tag's background, as
 * ARGB ints (0 when the tool has no config).
 */
public class AiToolTagColor {
    private final int textColor;
    private final int backgroundColor;

    public AiToolTagColor(int textColor, int backgroundColor) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
