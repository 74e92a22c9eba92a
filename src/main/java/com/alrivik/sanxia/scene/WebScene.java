/*
 * Defines the SanXia scene for webview network requests. Queued requests are ordered by a rank
 * strategy. Each request gets headers naming this scene and the S level of the web priority before
 * it goes out.
 */
package com.alrivik.sanxia.scene;

import android.content.Context;

import com.bririlin.sanxia.scene.NormalScene;
import com.uc.sanxia.strategy.RankStrategy;
import com.uc.sanxia.task.TaskFactory;
import com.uc.webview.export.extension.INetworkDelegate;
import com.alrivik.sanxia.priority.WebPriority;

public class WebScene extends NormalScene<INetworkDelegate.IRequestData> {

    public static final String SCENE_NAME = "web_scene";

    public WebScene(Context context, TaskFactory taskFactory) {
        super(context, SCENE_NAME, new RankStrategy(), taskFactory);
    }

    @Override
    public INetworkDelegate.IRequestData onBeforeRequest(INetworkDelegate.IRequestData request) {
        // A null request passes through with no headers added.
        if (request != null) {
            request.setHeader("sanxia_scene", SCENE_NAME);
            // The header carries the numeric priority of WebPriority.S as text.
            request.setHeader("sanxia_priority", String.valueOf(WebPriority.S.priority()));
        }
        return request;
    }
}
