/*
 * Drives a video pinned as a window layer: play() remembers the page URL, builds the player
 * parameters, creates a ShellVideoViewPresenter inside the view's container, sets the title and
 * adds the view to the window manager. Page notifications (back, forward, home, URL load) re-show
 * the bottom info bar, but only while a video presenter exists, and theme changes are passed to
 * the view. The close button and destroy() release the presenter, and the destroy listener takes
 * the layer away. The expand button reloads the stored URL and hides the bar shortly after. The
 * url, touchDown and videoPresenter fields carry this state between calls.
 */
package com.alrivik.feature.video.biz;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alrivik.feature.video.IVideoListener;
import com.alrivik.feature.video.IVideoViewWrapper;
import com.alrivik.feature.video.ShellVideoViewPresenter;
import com.alrivik.feature.video.VideoController;
import com.alrivik.feature.video.player.base.UcParams;
import com.alrivik.feature.video.stat.VideoUtStatHelper;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.thread.ThreadManager;

public class TopPinnedVideoViewPresenter implements TopPinnedVideoViewContract.Presenter {
    private final TopPinnedVideoViewContract.View view;
    private final VideoController videoController;
    private final AbsWindowManager windowManager;
    /**
     * Null before play() and again after destroy(); updateBottomInfoBar and both stat reporters
     * check it before use.
     */
    private ShellVideoViewPresenter videoPresenter;
    /**
     * Set by onTouchDown and cleared by hideBottomInfoBar; URL loads re-show the bar only while it
     * is true.
     */
    private boolean touchDown;
    private String url;

    /**
     * Attached to each new video view in play(); when that view is destroyed, the pinned view is
     * taken off the window manager's layers.
     */
    private IVideoViewWrapper.OnDestoryListener destroyListener = new IVideoViewWrapper.OnDestoryListener() {
        @Override
        public void onDestroy() {
            windowManager.removeLayer((View) view);
        }
    };
    /**
     * Only the close-button callback acts; start, stop and complete events are ignored.
     */
    private IVideoListener videoListener = new IVideoListener() {
        @Override
        public void onStart(IVideoViewWrapper videoViewWrapper) {

        }

        @Override
        public void onStop(IVideoViewWrapper videoViewWrapper) {

        }

        @Override
        public void onComplete(IVideoViewWrapper videoViewWrapper) {

        }

        @Override
        public void onCloseButtonClicked(IVideoViewWrapper videoViewWrapper) {
            destroy();
        }
    };

    public TopPinnedVideoViewPresenter(AbsWindowManager windowManager, TopPinnedVideoViewContract.View view, VideoController videoController) {
        this.view = view;
        this.videoController = videoController;
        this.windowManager = windowManager;
    }

    @Override
    public void handleNotification(int id, Message message) {
        if (id == NotificationDef.N_THEME_CHANGE) {
            handleThemeChanged();
        } else if (id == NotificationDef.N_PAGE_GO_BACK) {
            handleGoBack();
        } else if (id == NotificationDef.N_PAGE_GO_FORWARD) {
            handleGoForward();
        } else if (id == NotificationDef.N_PAGE_GO_TO_HOME) {
            handleGoToHome();
        } else if (id == NotificationDef.N_ON_SHOULD_LOAD_URL) {
            handleShouldLoadUrl((String) message.obj);
        }
    }

    private void handleGoToHome() {
        updateBottomInfoBar();
    }

    /**
     * Example: with url set to the playing page and a touch recorded, loading another page shows
     * the bar, while reloading the same page does nothing; a null stored url never matches.
     */
    private void handleShouldLoadUrl(String url) {
        // 加载的就是当前视频页，就不更新
        if (this.url != null && this.url.equals(url)) {
            return;
        }
        // 在点击了浮窗之后就不更新pin信息栏了
        if (!touchDown) {
            return;
        }
        updateBottomInfoBar();
    }

    private boolean isVideoPresenterNull() {
        return videoPresenter == null;
    }

    private void updateBottomInfoBar() {
        if (isVideoPresenterNull()) {
            return;
        }
        view.showBottomInfoBar();
    }

    private void reportPlayStat() {
        if (videoPresenter != null && videoPresenter.getVideoView() != null) {
            VideoUtStatHelper.statPinnedVideoExpand(videoPresenter.getVideoView().getPlayerData());
        }
    }

    private void reportPlayExit() {
        if (videoPresenter != null && videoPresenter.getVideoView() != null) {
            VideoUtStatHelper.statPinnedVideoPlay(videoPresenter.getVideoView().getPlayerData());
        }
    }

    private void handleGoBack() {
        updateBottomInfoBar();
    }

    private void handleGoForward() {
        updateBottomInfoBar();
    }

    private void handleThemeChanged() {
        view.onThemeChanged();
    }

    @Override
    public void play(String biz, String url, String referUrl, String title, Bundle params) {
        this.url = url;
        // Title, URL, biz tag and the caller's Bundle go in under numeric keys, along with two
        // fixed numeric settings.
        UcParams ucParams = UcParams.obtain();
        ucParams.put(19, title);
        ucParams.put(20, url);
        ucParams.put(18, biz);
        ucParams.put(25, 3);
        ucParams.put(27, 0);
        ucParams.put(99, params);
        // The player is built inside the pinned view's container, with the listener that reacts to
        // its close button.
        videoPresenter = videoController.createShellVideoViewPresenter(ucParams, 100005, view.getVideoContainer(), videoListener);
        videoPresenter.getVideoView().addOnDestroyListener(destroyListener);
        view.setTitle(title);
        // The layer is added only after the video and title are in place.
        windowManager.addLayer((View) view);
        reportPlayExit();
    }

    @Override
    public void destroy() {
        // The null check makes repeat calls do nothing, and clearing the field stops navigation
        // from re-showing the bar for a released video.
        if (videoPresenter != null) {
            videoPresenter.destroy();
            videoPresenter = null;
        }
    }

    @Override
    public void onClickExpandButton() {
        // Does nothing until play() has stored a non-empty URL.
        if (!TextUtils.isEmpty(url)) {
            UrlLoadParam param = new UrlLoadParam();
            param.url = url;
            // The page load is requested through the message dispatcher rather than called
            // directly.
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
            hideBottomInfoBar();
            reportPlayStat();
        }
    }

    @Override
    public void onTouchDown() {
        touchDown = true;
    }

    /**
     * Runs through ThreadManager, so the bar hides a moment after the expand click.
     */
    private Runnable hideInfoBarTask = new Runnable() {
        @Override
        public void run() {
            view.hideBottomInfoBar();
        }
    };

    /**
     * Clearing touchDown stops later URL loads from re-showing the bar until the view is touched
     * again.
     */
    private void hideBottomInfoBar() {
        touchDown = false;
        // Removing any pending copy first means rapid clicks leave one hide scheduled, 100 ms
        // after the last click.
        ThreadManager.removeRunnable(hideInfoBarTask);
        ThreadManager.postDelayed(hideInfoBarTask, 100);
    }

    @Override
    public ShellVideoViewPresenter getShellVideoViewPresenter() {
        return videoPresenter;
    }
}
