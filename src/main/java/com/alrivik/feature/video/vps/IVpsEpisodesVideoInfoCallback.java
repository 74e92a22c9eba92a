/*
 * Gets the answer of a request for an episode's videos: its title and video list, or the request's
 * error.
 */
package com.alrivik.feature.video.vps;

import androidx.annotation.NonNull;

import com.alrivik.feature.video.vps.error.VpsError;

import java.util.ArrayList;

public interface IVpsEpisodesVideoInfoCallback {
    void onVpsRequestSuccess(String title, @NonNull ArrayList<String> videos);

    void onVpsRequestFailure(VpsError vpsError);
}
