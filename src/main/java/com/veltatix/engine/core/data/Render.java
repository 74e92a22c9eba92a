package com.veltatix.engine.core.data;

/**
 * What a render step reads or writes: the GL texture (index, -1 while there is none), its size,
 * its scale to the full picture and the proxy scale it was decoded at, and the step's result code
 * (textureId: 0 after a good render, -1 before or after a failed one).
 */
public class Render {

    private int index = -1;
    private int textureId = -1;
    private NvSize size = new NvSize();
    private float scale = 1f;
    private float proxyScale = 1f;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTextureId() {
        return textureId;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public NvSize getSize() {
        return size;
    }

    public void setSize(NvSize size) {
        this.size = size;
    }

    public int getWidth() {
        return size == null ? 0 : size.getWidth();
    }

    public int getHeight() {
        return size == null ? 0 : size.getHeight();
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getProxyScale() {
        return proxyScale;
    }

    public void setProxyScale(float proxyScale) {
        this.proxyScale = proxyScale;
    }
}
