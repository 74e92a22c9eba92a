package com.alrivik.feature.video;

/**
 * The video view that a video listener is told about.
 */
public interface IVideoViewWrapper {
}
