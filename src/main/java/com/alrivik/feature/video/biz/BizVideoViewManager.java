/*
 * Plays a video described by a bundle in a business-specific view; the only type handled is a
 * top-pinned view over the current web window. playFromBundle reads the bundle and either plays
 * the given URL directly or first asks VpsClient to resolve the page URL and plays the first
 * address returned. One presenter is kept at a time: a newly created one replaces and destroys the
 * old, and notifications and getShellPresenter go to whichever presenter is current.
 */
package com.alrivik.feature.video.biz;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.video.ShellVideoViewPresenter;
import com.alrivik.feature.video.VideoController;
import com.alrivik.feature.video.vps.IVpsVideoUrlCallback;
import com.alrivik.feature.video.vps.VpsClient;
import com.alrivik.feature.video.vps.error.VpsError;
import com.alrivik.feature.webwindow.WebWindowHelper;
import com.alrivik.ui.base.environment.Environment;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;

import java.util.ArrayList;

public class BizVideoViewManager {

    static {
        ReportUtil.addClassCallTime(940396780);
    }

    /**
     * The only type string playWithPresenter recognizes; any other type plays nothing.
     */
    private static final String TOP_PINNED_WINDOW_TYPE = "top_pinned_window";

    private final Context context;

    private final VideoController videoController;

    /**
     * Null until a play first creates a presenter; after that it is only swapped for a newer one.
     */
    private IBizVideoViewPresenter presenter;

    private final AbsWindowManager windowManager;

    public BizVideoViewManager(Environment environment, VideoController videoController) {
        windowManager = environment.getWindowManager();
        this.context = environment.getActivity();
        this.videoController = videoController;
    }

    private IBizVideoViewPresenter createPresenter() {
        // With no current web window this returns null, so playWithPresenter leaves the existing
        // presenter untouched.
        if (WebWindowHelper.getCurrentWebWindow(windowManager) == null) {
            return null;
        }
        TopPinnedVideoView topPinnedVideoView = new TopPinnedVideoView(context);
        TopPinnedVideoViewPresenter topPinnedVideoViewPresenter = new TopPinnedVideoViewPresenter(windowManager, topPinnedVideoView, videoController);
        // View and presenter point at each other; the view calls into its presenter on clicks and
        // touches, so this must be set before input arrives.
        topPinnedVideoView.setPresenter(topPinnedVideoViewPresenter);
        return topPinnedVideoViewPresenter;
    }

    private void destroyPresenter() {
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    private void playWithPresenter(String type, String videoUrl, String pageUrl, String posterUrl, String title, Bundle stats) {
        IBizVideoViewPresenter newPresenter;
        switch (type) {
            case TOP_PINNED_WINDOW_TYPE: {
                newPresenter = createPresenter();
                break;
            }
            default:
                newPresenter = null;
                break;
        }
        // The old presenter is destroyed only after the new one exists, so an unknown type or a
        // missing web window keeps the current presenter.
        if (newPresenter != null) {
            destroyPresenter();
            presenter = newPresenter;
            newPresenter.play(videoUrl, pageUrl, posterUrl, title, stats);
        }
    }

    private void playWithVps(String type, String videoUrl, String pageUrl, String posterUrl, String title, Bundle stats) {
        // The request answers through the callback; on success only the first URL is played, while
        // a failure or an empty list plays nothing.
        VpsClient.getInstance().requestVideoUrl(
            pageUrl,
            null,
            "high",
            new IVpsVideoUrlCallback() {
                @Override
                public void onVpsRequestSuccess(String source, @NonNull ArrayList<String> urls,
                    ArrayList<String> debugInfo) {
                    if (urls != null && urls.size() > 0) {
                        String vpsUrl = urls.get(0);
                        playWithPresenter(type, vpsUrl, pageUrl, posterUrl, title, stats);
                    }
                }

                @Override
                public void onVpsRequestFailure(String source, VpsError error, ArrayList<String> debugInfo) {
                }
            },
            true
        );
    }

    public ShellVideoViewPresenter getShellPresenter() {
        if (presenter != null) {
            return presenter.getShellVideoViewPresenter();
        }
        return null;
    }

    public void handleNotification(int type, Message message) {
        if (presenter != null) {
            presenter.handleNotification(type, message);
        }
    }

    public void playFromBundle(Bundle bundle) {
        String videoUrl = bundle.getString("videoUrl");
        // A bundle without videoUrl does nothing, even with VPS enabled, although the VPS path
        // plays the resolved URL instead of this one.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        Bundle stats = bundle.getBundle("stats");
        // type defaults to "", which matches no case, so a bundle without a type plays nothing.
        String type = bundle.getString("type", "");
        String title = bundle.getString("title");
        String pageUrl = bundle.getString("pageUrl");
        String posterUrl = bundle.getString("posterUrl");
        if (bundle.getBoolean("enableVps")) {
            playWithVps(type, videoUrl, pageUrl, posterUrl, title, stats);
        } else {
            playWithPresenter(type, videoUrl, pageUrl, posterUrl, title, stats);
        }
    }
}
