package com.veltatix.engine.core.data;

/** Sets how an input is handed to the render, which only the engine decides. */
public class RenderBridge {

    public static void setInputType(RenderInput input, int type) {
        if (input != null) {
            input.setBufferType(type);
        }
    }

    public static void setBufferType(RenderInput input, int type) {
        setInputType(input, type);
    }
}
