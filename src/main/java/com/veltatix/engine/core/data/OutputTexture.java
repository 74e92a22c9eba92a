package com.veltatix.engine.core.data;

/** A render's result as a GL texture. */
public class OutputTexture extends RenderOutput {
}
