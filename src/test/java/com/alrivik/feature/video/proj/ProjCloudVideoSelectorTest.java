/*
 * Checks ProjCloudVideoSelector.selectBest against lists built by the video helper. Each version
 * carries a resolution label, an address and a frame size. The assertions use assertSame, so the
 * selector must hand back one of the given objects itself.
 */
package com.alrivik.feature.video.proj;

import com.alrivik.feature.clouddrive.projection.CloudDriveProjectionHelper;
import com.alrivik.feature.clouddrive.projection.CloudDriveProjectionVideo;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * Casting a cloud video picks, among the versions the drive offers, one that has an address,
 * at the resolution being played or else the nearest, the larger frame on a tie.
 */
public class ProjCloudVideoSelectorTest {

    /**
     * Builds one V2 version with the four fields the selector is given; an empty url, as on noUrl,
     * leaves a version without an address.
     */
    private static CloudDriveProjectionVideo video(String resolution, String url, int width, int height) {
        CloudDriveProjectionVideo video = new CloudDriveProjectionVideo(CloudDriveProjectionHelper.ApiVersion.V2);
        video.setResolution(resolution);
        video.setUrl(url);
        video.setWidth(width);
        video.setHeight(height);
        return video;
    }

    @Test
    public void theCastVideoIsTheNearestPlayableResolution() {
        CloudDriveProjectionVideo noUrl = video("high", "", 1280, 720);
        CloudDriveProjectionVideo low = video("low", "https://cdn/low.m3u8", 640, 360);
        CloudDriveProjectionVideo superHd = video("super", "https://cdn/super.m3u8", 1920, 1080);
        CloudDriveProjectionVideo normal = video("normal", "https://cdn/normal.m3u8", 960, 540);

        // With "high" requested and the only "high" version lacking an address, the 1920x1080
        // "super" version is expected over "low".
        assertSame(superHd, ProjCloudVideoSelector.selectBest("high", Arrays.asList(noUrl, low, superHd)));
        assertSame(normal, ProjCloudVideoSelector.selectBest("normal", Arrays.asList(superHd, normal, low)));
        CloudDriveProjectionVideo bigNormal = video("normal", "https://cdn/n2.m3u8", 1280, 720);
        // Two "normal" versions are offered here, so the 1280x720 one is expected over the 960x540
        // one, the larger frame deciding the tie.
        assertSame(bigNormal, ProjCloudVideoSelector.selectBest("high", Arrays.asList(low, normal, bigNormal)));
        // An empty list yields null rather than an exception.
        assertNull(ProjCloudVideoSelector.selectBest("high", Collections.emptyList()));
    }
}
