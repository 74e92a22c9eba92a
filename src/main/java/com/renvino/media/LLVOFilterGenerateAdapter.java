package com.renvino.media;

/** Makes the app's own filter of an id, when a composition asks for an external filter. */
public interface LLVOFilterGenerateAdapter {
    LLVOFilter create(int id);
}
