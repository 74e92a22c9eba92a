package com.veltatix.engine.core.data;

/** What a render gives back. */
public class RenderOutput extends Render {
}
