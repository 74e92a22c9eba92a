/*
 * Success and failure callbacks for a video JS API call, each receiving nullable UcParams.
 */
package com.alrivik.feature.video;

import com.alrivik.feature.video.player.base.UcParams;

import org.jetbrains.annotations.Nullable;

public interface IVideoJSApiCallback {
    void onSuccess(@Nullable UcParams param);
    void onFail(@Nullable UcParams param);
}
