package com.veltatix.engine.core.data;

/** An input that is already a GL texture. */
public class InputTexture extends RenderInput {
}
