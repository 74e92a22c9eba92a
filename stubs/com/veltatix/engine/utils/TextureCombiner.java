package com.veltatix.engine.utils;

import com.veltatix.engine.bean.EffectColor;

/**
 * Stand-in for the editor's texture combiner, which draws the pictures of a layout into one
 * texture on the GPU: it keeps its background colour and clear flag; it draws nothing.
 */
public class TextureCombiner {

    private EffectColor backgroundColor;
    private boolean needsClear;

    public void init() {
    }

    public void release() {
    }

    public void setBackgroundColor(EffectColor color) {
        this.backgroundColor = color;
    }

    public void setNeedsClear(boolean needsClear) {
        this.needsClear = needsClear;
    }
}
