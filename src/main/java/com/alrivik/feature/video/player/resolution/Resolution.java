package com.alrivik.feature.video.player.resolution;

/**
 * One resolution that a video offers: its name (as the player's resolution list shows it), the
 * address it plays from and its frame size. Its name is its text.
 */
public class Resolution {
    private final String resolution;
    private String url;
    private int width;
    private int height;

    public Resolution(String resolution, String url, int width, int height) {
        this.resolution = resolution;
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getResolution() {
        return resolution;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return resolution;
    }
}
