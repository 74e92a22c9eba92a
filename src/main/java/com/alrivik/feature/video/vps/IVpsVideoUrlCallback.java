package com.alrivik.feature.video.vps;

import androidx.annotation.NonNull;

import com.alrivik.feature.video.vps.error.VpsError;

import java.util.ArrayList;

/** Told of a page's video addresses (by the page that was asked), or of why none came. */
public interface IVpsVideoUrlCallback {
    void onVpsRequestSuccess(String source, @NonNull ArrayList<String> urls, ArrayList<String> debugInfo);

    void onVpsRequestFailure(String source, VpsError error, ArrayList<String> debugInfo);
}
