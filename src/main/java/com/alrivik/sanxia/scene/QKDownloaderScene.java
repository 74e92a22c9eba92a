/*
 * Defines the SanXia scene for the downloader's HTTP requests. Requests are queued first in, first
 * out. Each request is tagged with the scene name and the normal delay priority before it is sent.
 */
package com.alrivik.sanxia.scene;

import android.content.Context;

import com.bririlin.sanxia.scene.NormalScene;
import com.uc.base.net.unet.HttpRequest;
import com.uc.sanxia.TrafficPriority;
import com.uc.sanxia.strategy.FIFOStrategy;
import com.uc.sanxia.task.TaskFactory;

public class QKDownloaderScene extends NormalScene<HttpRequest.Builder> {

    public static final String SCENE_NAME = "qkdownloader_scene";

    public QKDownloaderScene(Context context, TaskFactory taskFactory) {
        super(context, SCENE_NAME, new FIFOStrategy(), taskFactory);
    }

    @Override
    public HttpRequest.Builder onBeforeRequest(HttpRequest.Builder request) {
        // A null builder is returned unchanged with no tags.
        if (request != null) {
            request.extraInfo("sanxia_scene", SCENE_NAME);
            // The priority is stored as the string form of the enum's numeric priority.
            request.extraInfo("sanxia_priority", String.valueOf(TrafficPriority.DELAY_LEVEL_NORMAL.priority()));
        }
        return request;
    }
}
