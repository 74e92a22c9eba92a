package com.veltatix.engine.core.data;

/**
 * The picture an editor renders from: its id, name, pixel format (textureType), whether it is
 * mirrored, and how it is handed in (bufferType: 0 or 1 a texture, 2 bytes), set through
 * {@link RenderBridge}.
 */
public class RenderInput extends Render {

    private String inputId;
    private String name;
    private int textureType;
    private boolean flipped;
    private int bufferType;

    public String getInputId() {
        return inputId;
    }

    public void setInputId(String inputId) {
        this.inputId = inputId;
    }

    /** The same as getInputId. */
    public String getId() {
        return inputId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTextureType() {
        return textureType;
    }

    public void setTextureType(int textureType) {
        this.textureType = textureType;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public int getBufferType() {
        return bufferType;
    }

    void setBufferType(int bufferType) {
        this.bufferType = bufferType;
    }
}
