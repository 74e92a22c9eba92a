/*
 * Groups the two interfaces of the video view's model-view-presenter pair. View joins MvpView,
 * IObserver and IVideoViewWrapper and adds playback control (start, seek, stop, suspend), screen
 * modes (full, floating mini, audio, little), resolution and Dolby audio choice, and getters for
 * the player's URL, title, id and size. Presenter, also an IObserver, hands out its View and
 * reacts to theme changes, screen lock and unlock, title and URI updates, and its own destroy.
 */
package com.alrivik.feature.video;

import android.os.Bundle;

import com.MelvaLor.Apollo.annotations.NonNull;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.video.anthology.VideoAnthologyVideoInfo;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.feature.video.player.base.IObserver;
import com.alrivik.feature.video.player.resolution.Resolution;

import java.util.List;

public class VideoViewContract {
    static {
        ReportUtil.addClassCallTime(1484730990);
    }

    public interface View extends MvpView, IObserver, IVideoViewWrapper {
        void onThemeChanged();

        void resumeSurface();

        void hideSurface();

        void setBundle(Bundle bundle);

        PlayerCallBackData getPlayerData();

        /** The media view that plays the video; null before the player has one. */
        IVideoViewAdapter getVideoView();

        void forceFloatingMiniScreen();

        void forceFloatingAudioScreen();

        void forceFloatingLittleScreen();

        void forceFullScreen();

        void setFront(boolean isFront);

        boolean isFront();

        boolean isLocking();

        void showDebugInfo(String content);

        void setBgPlayEnable(boolean enable);

        void onScreenOrientationChanged();

        void setLastPosition(int lastPostion);

        int getCallbackDataCurPos();

        boolean enterLittleWin();

        void enableDolbyPlugin(boolean enable);

        List<Resolution> getResolutionList();

        void setResolutionList(List<Resolution> resolutionList);

        void setCurrentResolution(Resolution resolution);

        Resolution getCurrentResolution();

        void setOriginalAudioUrl(String url);

        void setDolbyAudio(@NonNull VideoAnthologyVideoInfo.Audio audio);

        VideoAnthologyVideoInfo.Audio getDolbyAudio();

        void setDolbySelectState(int dolbySelectState);

        boolean isVideo();

        /**
         * Unlike the single-view lookup of the platform View, this returns a list of platform
         * views, so one id can yield several matches or none.
         */
        List<android.view.View> findViewById(int id);

        String getTitle();

        String getVideoUrl();

        String getPageurl();

        String getVideoStatId();

        int getPlayerId();

        int getVideoWidth();

        int getVideoHeight();

        boolean isFullScreen();

        void start();


        void seekTo(int position);

        void setTitleAndPageUrl(String title, String pageUrl);

        void exitFullScreen();

        /** The address (with its request headers) the player loads next. */
        void setVideoURI(String url, java.util.Map<String, String> headers);

        void prepareAsync();

        void stop();

        /** The player lets its resources go but keeps its place, to resume later. */
        void suspend();

        /** Whether the page lets its video play on in the background. */
        boolean isBgPlayEnable();
    }

    /**
     * Package-private, so only code in this package can name the Presenter type, while View is
     * public.
     */
    interface Presenter extends MvpPresenter, IObserver {

        /**
         * Returns the contract View, not the IVideoViewAdapter that View.getVideoView returns, so
         * the two same-named getters give different objects.
         */
        View getVideoView();

        void onThemeChanged();

        void destroy();

        void onScreenUnlock();

        void onScreenLock();

        void setTitleAndPageURI(String title, String uri);
    }
}
