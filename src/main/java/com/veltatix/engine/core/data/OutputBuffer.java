package com.veltatix.engine.core.data;

/** A render's result as frame bytes. */
public class OutputBuffer extends RenderOutput {

    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
