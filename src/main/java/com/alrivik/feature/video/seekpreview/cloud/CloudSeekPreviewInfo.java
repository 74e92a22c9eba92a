package com.alrivik.feature.video.seekpreview.cloud;

/**
 * A cloud video's seek preview: the sprite images of its frames, each holding rows by columns of
 * frames taken every interval (ms).
 */
public class CloudSeekPreviewInfo {
    public String[] spriteUrls;
    public int rows;
    public int columns;
    public int interval;
    public int frameWidth;
    public int frameHeight;

    /** The sprite and the frame's place in it that show the position (ms); null without sprites. */
    public int[] locate(int position) {
        if (spriteUrls == null || spriteUrls.length == 0 || rows <= 0 || columns <= 0 || interval <= 0) {
            return null;
        }
        int frame = Math.max(0, position) / interval;
        int perSprite = rows * columns;
        int sprite = Math.min(frame / perSprite, spriteUrls.length - 1);
        int inSprite = frame % perSprite;
        return new int[]{sprite, inSprite / columns, inSprite % columns};
    }
}
