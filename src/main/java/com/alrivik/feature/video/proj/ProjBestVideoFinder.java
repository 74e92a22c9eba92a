/*
 * An abstract strategy that picks one CloudDriveProjectionVideo from a list for a keyword;
 * implementations may return null when nothing fits.
 */
package com.alrivik.feature.video.proj;

import com.alrivik.feature.clouddrive.projection.CloudDriveProjectionVideo;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ProjBestVideoFinder {

    @Nullable
    public abstract CloudDriveProjectionVideo findBestVideo(@NotNull String videoKeyword,
          @NotNull List<CloudDriveProjectionVideo> videoList);
}
