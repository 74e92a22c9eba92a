/*
 * Gets the answer of a video parse request for episodes: the list of episodes, or the error the
 * request failed with.
 */
package com.alrivik.feature.video.vps;

import androidx.annotation.NonNull;

import com.alrivik.feature.video.vps.error.VpsError;
import com.alrivik.feature.video.vps.model.response.EpisodesInfo;

import java.util.List;

public interface IVpsEpisodesInfoCallback {
    void onVpsRequestSuccess(@NonNull List<EpisodesInfo> episodesInfo);

    void onVpsRequestFailure(VpsError vpsError);
}
