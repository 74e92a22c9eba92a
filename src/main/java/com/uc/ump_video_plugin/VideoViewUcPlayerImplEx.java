/*
 * Wraps one VideoView, created in the constructor, behind the IVideoViewAdapter interface.
 * Playback, full-screen, little-window, option and source calls go to that view, and the getters
 * return zero, false or null when the view reference is null. Six setters (buffering, completion,
 * error, info, prepared and extra info) store the caller's adapter listener and also install one
 * of this class's own player listeners on the view, which turns each player callback into the
 * adapter's shorter signature. The play-state, screen-change, little-window, cached-position and
 * URI-set listeners are only stored, and the extra-info dispatcher is the only code that calls
 * them. They therefore fire only after setOnExtraInfoListener has been called. Subtitles pass
 * through a holder that keeps the caller's listener weakly.
 */
package com.uc.ump_video_plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.RemoteException;
import android.view.View;

import com.MelvaLor.Apollo.subtitle.Subtitle;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.apollo.media.MediaPlayer;
import com.uc.apollo.media.subtitle.ISubtitleListener;
import com.uc.apollo.widget.VideoView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class VideoViewUcPlayerImplEx implements IVideoViewAdapter {
    private static final String TAG = " PlayerImplEx";
    private static final boolean DEBUG = true;
    /**
     * Assigned once in the constructor and never reassigned. destroySilently keeps the reference,
     * so a second destroy() calls stop and destroy on the same view again and still returns true.
     */
    private VideoView mVideoViewNew;
    private OnBufferingUpdateListener mBufferUpdateListenerAdapter;
    private OnCompletionListener mCompletionListenerAdapter;
    private OnErrorListener mErrorListenerAdapter;
    private OnGetDurationListener mGetDurationListenerAdapter;
    private OnInfoListener mInfoListenerAdapter;
    private OnExtraInfoListener mExtraInfoListenerAdapter;
    private OnPreparedListener mPreparedListenerAdapter;
    private OnDestroyListener mDestroyListener;
    private OnHadAttachedToLittleWindowListener mOnHadAttachedToLittleWindowListener;
    private OnShellCachedPositionsListener mOnShellCachePositionListenerAdapter;
    private OnScreenChangeListener mScreenChangeListener;
    private OnPlayStateChangeListener mPlayStateChangeListener;
    private OnLoadListener mOnLoadListener;
    private OnVideoUriSettedListener mVideoUriSettedListenerAdapter;
    /**
     * Created eagerly so that every setOnSubtitleListener call registers this same Stub instance
     * and only swaps the reference inside it.
     */
    private SubtitleListenerWeakHolder mSubtitleListener = new SubtitleListenerWeakHolder();
    /**
     * Stays UNKNOWN until an extra-info event with code 1010 and a String payload arrives through
     * mExtrainfoListener.
     */
    private VideoExportConst.VideoViewType mVideoViewType = VideoExportConst.VideoViewType.UNKNOWN;

    static {
        ReportUtil.addClassCallTime(1710909242);
        ReportUtil.addClassCallTime(357920889);
    }

    // Forwards subtitle callbacks to a weakly held listener
    private static class SubtitleListenerWeakHolder extends ISubtitleListener.Stub {
        /**
         * Null until the setter is first called. After that, get() returns null once the listener
         * has been garbage collected.
         */
        private WeakReference<OnSubtitleListener> subtitleListenerWeakReference;

        static {
            ReportUtil.addClassCallTime(419160087);
        }

        /**
         * Returns null in two cases: no listener was ever set, or the weakly held listener has
         * been collected.
         */
        public OnSubtitleListener getSubtitleListenerWeakReference() {
            return subtitleListenerWeakReference != null ? subtitleListenerWeakReference.get() : null;
        }

        @Override
        public void onPlaySubtitle(Subtitle subtitle) throws RemoteException {
            // Events are dropped without error when no listener is set, when it has been
            // collected, or when the player passes a null subtitle.
            if (subtitleListenerWeakReference != null) {
                OnSubtitleListener onSubtitleListener = subtitleListenerWeakReference.get();
                if (onSubtitleListener != null && subtitle != null) {
                    onSubtitleListener.onPlaySubtitle(subtitle.getText(), subtitle.getStartTimeUs(), subtitle.getEndTimeUs());
                    if (DEBUG) {
                        new StringBuilder("onPlaySubtitle, text: ").append(subtitle.getText()).append(", startTimeUs: ")
                                .append(subtitle.getStartTimeUs()).append(", endTimeUs: ").append(subtitle.getEndTimeUs());
                    }
                }
            }
        }

        /**
         * Each call wraps a fresh WeakReference, and passing null yields a reference whose get()
         * is null, which silences callbacks. The caller must keep its own strong reference, or the
         * listener can be collected and subtitles quietly stop.
         */
        public void setSubtitleListenerWeakReference(OnSubtitleListener subtitleListenerWeakReference) {
            this.subtitleListenerWeakReference = new WeakReference<OnSubtitleListener>(subtitleListenerWeakReference);
        }
    }

    private VideoView.OnExtraInfoListener mExtrainfoListener = new VideoView.OnExtraInfoListener() {
        @Override
        public void onExtraInfo(final MediaPlayer mp, final int what, final int extra, final Object obj) {
            if (DEBUG) {
                new StringBuilder("VideoView.onExtraInfo onInfo [what: ").append(what).append(", extra: ").append(extra).append(", obj: ").append(obj).append("]");
            }

            // Codes 1010, 1011, 1003, 1004, 1007, 1012 and 1001 are translated for dedicated
            // listeners, and 1013 and 1014 get no special handling. Every code, matched or not,
            // still falls through to the generic adapter call at the end.
            if ((what == 1010) && (obj instanceof String)) {
                // For example, payload "APOLLO" gives APOLLO and "SYSTEM" gives SYSTEM. Any other
                // string resets the type to UNKNOWN.
                setVideoViewType((String) obj);
            } else if ((what == 1013) || (what == 1014)) {
                //this extra info is handled only by the extra info listener adapter below
            } else if (what == 1011) { //VIDEO_URI_SETTED
                if (mVideoUriSettedListenerAdapter != null) {
                    mVideoUriSettedListenerAdapter.onVideoUriSetted();
                }
            } else if (what == 1003) { //MEDIA_INFO_START
                if (mPlayStateChangeListener != null) {
                    mPlayStateChangeListener.onStart();
                }
            } else if (what == 1004) { //MEDIA_INFO_PAUSE
                if (mPlayStateChangeListener != null) {
                    mPlayStateChangeListener.onPause();
                }
            } else if (what == 1007) { //MEDIA_HAD_ATTACHED_TO_SMALL_WINDOW
                if (mOnHadAttachedToLittleWindowListener != null) {
                    // A payload that is not a Boolean drops the event. The extra value is passed
                    // through as the second argument.
                    if (obj instanceof Boolean) {
                        boolean param = ((Boolean) obj).booleanValue();
                        mOnHadAttachedToLittleWindowListener.onHadAttachedToLittleWindow(param, extra);
                    }
                }
            } else if (what == 1012) { //MEDIA_CACHE_POSITION
                // The Map is passed on raw and unchecked. A payload of any other type is ignored.
                if ((mOnShellCachePositionListenerAdapter != null) && (obj instanceof Map)) {
                    mOnShellCachePositionListenerAdapter.onCachePositionUpdate((Map) obj);
                }
            } else if (what == 1001) { //MEDIA_INFO_FULLSCREEN
                if (mScreenChangeListener != null) {
                    // extra 1 enters full screen and extra 0 exits it. Any other extra value
                    // notifies neither method.
                    if (1 == extra) {
                        mScreenChangeListener.onEnterFullScreen();
                    } else if (0 == extra) {
                        mScreenChangeListener.onExitFullScreen();
                    }
                }
            }

            // Runs after the specific branch, so code 1003, for instance, reaches both onStart and
            // this generic listener.
            if (mExtraInfoListenerAdapter != null) {
                mExtraInfoListenerAdapter.onExtraInfo(what, extra, obj);
            }
        }
    };

    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // The MediaPlayer argument is dropped, and only the percentage reaches the adapter.
            if (mBufferUpdateListenerAdapter != null) {
                mBufferUpdateListenerAdapter.onBufferingUpdate(percent);
            }
        }
    };
    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mCompletionListenerAdapter != null) {
                mCompletionListenerAdapter.onCompletion();
            }
        }
    };
    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra, String reason) {
            // Reports false (not handled) when no adapter is registered. Otherwise the adapter's
            // answer goes back to the player unchanged.
            boolean ret = false;

            if (mErrorListenerAdapter != null) {
                ret = mErrorListenerAdapter.onError(what, extra, reason);
            }

            return ret;
        }
    };
    private VideoView.OnInfoListener mInfoListener = new VideoView.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra, long timeLen, String reason,
                              HashMap<String, String> infoMap) {
            if (DEBUG) {
                new StringBuilder("VideoView.OnInfoListener onInfo [what: ").append(what).append(", extra: ").append(extra).append(", extra3: ").append(reason).append(", extra4: ").append(infoMap).append("]");
            }

            // As with errors, false is returned when no adapter is set. timeLen, reason and
            // infoMap are forwarded unchanged.
            boolean ret = false;

            if (mInfoListenerAdapter != null) {
                ret = mInfoListenerAdapter.onInfo(what, extra, timeLen, reason, infoMap);
            }

            return ret;
        }
    };
    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp, int width, int height, int percent) {
            // The width, height and percent supplied by the callback are ignored. The dimensions
            // are re-read from mp and fall back to 0 by 0 when mp is null.
            if (mPreparedListenerAdapter != null) {
                int videoWidth = 0;
                int videoHeight = 0;

                if (mp != null) {
                    videoWidth = mp.getVideoWidth();
                    videoHeight = mp.getVideoHeight();
                }

                mPreparedListenerAdapter.onPrepared(mp, videoWidth, videoHeight);
            }
        }
    };

    public VideoViewUcPlayerImplEx(Context context, Object arg, boolean isSharedVideo) {
        int type = 0;

        // Only an Integer argument selects the view type. Null or any other object gives type 0.
        if (arg instanceof Integer) {
            type = (int) arg;
        }

        mVideoViewNew = new VideoView(context, type, isSharedVideo);
        // Options 3011 and 3012 are both set to "true" on every instance before any listener or
        // source is attached.
        mVideoViewNew.setOption(3011, "true");
        mVideoViewNew.setOption(3012, "true");
    }

    private boolean checkPreAction(int action) {
        boolean result = true;

        return result;
    }

    private void setVideoViewType(String typeStr) {
        // Resetting first ensures an unrecognised string replaces an earlier APOLLO or SYSTEM
        // value instead of keeping it.
        mVideoViewType = VideoExportConst.VideoViewType.UNKNOWN;

        if ("APOLLO".equals(typeStr)) {
            mVideoViewType = VideoExportConst.VideoViewType.APOLLO;
        } else if ("SYSTEM".equals(typeStr)) {
            mVideoViewType = VideoExportConst.VideoViewType.SYSTEM;
        }
    }

    @Override
    public boolean canPause() {
        boolean value = false;

        if (mVideoViewNew != null) {
            value = mVideoViewNew.canPause();
        }

        return value;
    }

    @Override
    public boolean canSeekBackward() {
        boolean value = false;

        if (mVideoViewNew != null) {
            value = mVideoViewNew.canSeekBackward();
        }

        return value;
    }

    @Override
    public boolean canSeekForward() {
        boolean value = false;

        if (mVideoViewNew != null) {
            value = mVideoViewNew.canSeekForward();
        }

        return value;
    }

    @Override
    public void destroy() {
        // The destroy listener fires only when destroySilently reports that a view existed. With a
        // null view, nothing is notified.
        if (destroySilently()) {
            if (mDestroyListener != null) {
                mDestroyListener.onDestroy();
            }
        }
    }

    @Override
    public boolean destroySilently() {
        if (mVideoViewNew != null) {
            // Playback is stopped before the view is torn down. destroySilently does this without
            // notifying mDestroyListener.
            stop();
            mVideoViewNew.destroy();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void drawCurrentPreview(Rect rect, int maxFrameWidth, OnGetCurrentFrameListener listener) {
        // rect and maxFrameWidth are not used. The listener is not called when there is no view, and must be
        // non-null otherwise.
        if (mVideoViewNew != null) {
            Bitmap frame = null;

            try {
                // Any Throwable is swallowed and leaves frame null, so the listener is still
                // called, with a null bitmap.
                frame = mVideoViewNew.getCurrentVideoFrame();
            } catch (Throwable e) {

            }

            // The first two arguments are always null. Only the bitmap carries data.
            listener.onGetCurrentFrame(null, null, frame);
        }
    }

    @Override
    public void enterFullScreen() {
        if (mVideoViewNew != null) {
            // Entering and exiting both go through enterFullScreen, and the boolean selects the
            // direction.
            mVideoViewNew.enterFullScreen(true);
        }
    }

    @Override
    public boolean enterLittleWin() {
        if (mVideoViewNew != null) {
            mVideoViewNew.enterLittleWin();
        }

        // Returns true even when there is no view and nothing was done.
        return true;
    }

    @Override
    public void exitFullScreen() {
        if (mVideoViewNew != null) {
            mVideoViewNew.enterFullScreen(false);
        }
    }

    @Override
    public int getBufferPercentage() {
        int result = 0;

        if (mVideoViewNew != null) {
            result = mVideoViewNew.getBufferPercentage();
        }

        return result;
    }

    @Override
    public int getCurrentPosition() {
        int result = 0;

        if (mVideoViewNew != null) {
            result = mVideoViewNew.getCurrentPosition();
        }

        return result;
    }

    @Override
    public int getDuration() {
        int result = 0;

        if (mVideoViewNew != null) {
            // Reads straight from the view. mGetDurationListenerAdapter is not consulted here.
            result = mVideoViewNew.getDuration();
        }

        return result;
    }

    @Override
    public String getOption(String option) {
        String value = null;

        if (mVideoViewNew != null) {
            value = mVideoViewNew.getOption(option);
        }

        return value;
    }

    @Override
    public View getVideoView() {
        return mVideoViewNew;
    }

    @Override
    public VideoExportConst.VideoViewType getVideoViewType() {
        return mVideoViewType;
    }

    @Override
    public boolean isPlaying() {
        boolean result = false;

        if (mVideoViewNew != null) {
            result = mVideoViewNew.isPlaying();
        }

        return result;
    }

    /**
     * Destroys the view without calling stopPlayback first and without notifying mDestroyListener,
     * unlike destroy().
     */
    @Override
    public void onParentDestroy() {
        if (mVideoViewNew != null) {
            mVideoViewNew.destroy();
        }
    }

    @Override
    public void pause() {
        if (mVideoViewNew != null) {
            mVideoViewNew.pause();
        }
    }

    @Override
    public void resume() {
        if (mVideoViewNew != null) {
            // Resume maps to start on the view. Whether playback continues from the paused
            // position depends on VideoView.start.
            mVideoViewNew.start();
        }
    }

    @Override
    public void seekTo(int msec) {
        if (DEBUG) {
            new StringBuilder("seekTo@").append(msec);
        }

        if (mVideoViewNew != null) {
            // The position is passed in milliseconds, unchanged.
            mVideoViewNew.seekTo(msec);

            if (DEBUG) {
                new StringBuilder("seek to: ").append(msec);
            }
        }
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mBufferUpdateListenerAdapter = listener;
        // Unlike the playback methods, this setter and the other listener setters that touch the
        // view do not null-check it. Passing a null listener keeps the internal listener
        // installed, but it then forwards nothing.
        mVideoViewNew.setOnBufferingUpdateListener(mBufferingUpdateListener);
    }

    @Override
    public void setOnCachedPositionsListener(OnShellCachedPositionsListener listener) {
        // Stored only. It is reached through extra-info code 1012, so setOnExtraInfoListener must
        // also be called.
        mOnShellCachePositionListenerAdapter = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mCompletionListenerAdapter = listener;
        mVideoViewNew.setOnCompletionListener(mCompletionListener);
    }

    @Override
    public void setOnDestroyListener(OnDestroyListener listener) {
        // Used only by destroy(), not by destroySilently or onParentDestroy.
        mDestroyListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mErrorListenerAdapter = listener;
        mVideoViewNew.setOnErrorListener(mErrorListener);
    }

    @Override
    public void setOnExtraInfoListener(OnExtraInfoListener listener) {
        mExtraInfoListenerAdapter = listener;
        // Registering this is what enables every stored extra-info-driven listener and the video
        // view type detection.
        mVideoViewNew.setOnExtraInfoListener(mExtrainfoListener);
    }

    @Override
    public void setOnGetDurationListener(OnGetDurationListener listener) {
        mGetDurationListenerAdapter = listener;
    }

    @Override
    public void setOnHadAttachedToLittleWindowListener(OnHadAttachedToLittleWindowListener listener) {
        // Stored only. It fires on extra-info code 1007 when the payload is a Boolean.
        mOnHadAttachedToLittleWindowListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mInfoListenerAdapter = listener;
        mVideoViewNew.setOnInfoListener(mInfoListener);
    }

    @Override
    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    @Override
    public void setOnPlayStateChangeListener(OnPlayStateChangeListener listener) {
        // Stored only. onStart and onPause come from extra-info codes 1003 and 1004.
        mPlayStateChangeListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mPreparedListenerAdapter = listener;
        mVideoViewNew.setOnPreparedListener(mPreparedListener);
    }

    @Override
    public void setOnScreenChangeListener(OnScreenChangeListener listener) {
        // Stored only and driven by extra-info code 1001.
        mScreenChangeListener = listener;
    }

    @Override
    public void setOnSubtitleListener(OnSubtitleListener listener) {
        // The reference inside the holder is replaced before registration. If the view is null,
        // the new listener is held but the holder is not registered.
        mSubtitleListener.setSubtitleListenerWeakReference(listener);

        if (mVideoViewNew != null) {
            mVideoViewNew.setSubtitleListener(mSubtitleListener);
        }
    }

    @Override
    public void setOnVideoUriSetted(OnVideoUriSettedListener listener) {
        // Stored only. It fires on extra-info code 1011.
        mVideoUriSettedListenerAdapter = listener;
    }

    @Override
    public void setOption(String key, String value) {
        if (mVideoViewNew != null) {
            mVideoViewNew.setOption(key, value);
        }
    }

    @Override
    public void setTitleAndPageURI(String title, String referUrl) {
        if (DEBUG) {
            new StringBuilder("setTitleAndPageURI@").append(title).append(", ").append(referUrl);
        }

        if (mVideoViewNew != null) {
            mVideoViewNew.setTitleAndPageURI(title, referUrl);
        }
    }

    @Override
    public void setVideoPath(String pathUrl) {
        if (DEBUG) {
            new StringBuilder("setVideoPath@").append(pathUrl);
        }

        if (mVideoViewNew != null) {
            // Uses the two-argument overload with a null second argument, unlike
            // setVideoPath(path, pageUri).
            mVideoViewNew.setVideoPath(pathUrl, null);
        }
    }

    @Override
    public void setVideoURI(Uri videoUri, Map<String, String> headers) {
        if (DEBUG) {
            new StringBuilder("setVideoURI@").append(videoUri).append(", ").append(headers);
        }

        if (mVideoViewNew != null) {
            // The URI and headers are passed to the view unchanged.
            mVideoViewNew.setVideoURI(videoUri, headers);
        }
    }

    @Override
    public void start() {
        if (mVideoViewNew != null) {
            mVideoViewNew.start();
        }
    }

    @Override
    public void stop() {
        if (mVideoViewNew != null) {
            // Shared with destroySilently, which relies on this call to stop playback before
            // destroying.
            mVideoViewNew.stopPlayback();
        }
    }

    @Override
    public void suspend() {
        if (mVideoViewNew != null) {
            // Goes to VideoView.suspend. Neither the stored listeners nor the video view type are
            // cleared here.
            mVideoViewNew.suspend();
        }
    }

    @Override
    public void setVideoPath(String path, String pageUri) {
        if (DEBUG) {
            new StringBuilder("setVideoPath@").append(path).append(", ").append(pageUri);
        }

        if (mVideoViewNew != null) {
            // The page URI is set with a null title before the path, so any earlier title is
            // passed over as null.
            mVideoViewNew.setTitleAndPageURI(null, pageUri);
            mVideoViewNew.setVideoPath(path);
        }
    }

    @Override
    public void setVideoURI(Uri uri, Uri pageUri, String userAgent) {
        if (DEBUG) {
            new StringBuilder("setVideoURI@").append(uri).append(", ").append(pageUri).append(", ").append(userAgent);
        }

        if (mVideoViewNew != null) {
            // A null pageUri leaves any page URI set earlier in place instead of clearing it.
            if (pageUri != null) {
                mVideoViewNew.setTitleAndPageURI(null, pageUri.toString());
            }

            // A new map is built on each call, so the caller's data is never modified. User-Agent
            // is the only header sent.
            HashMap<String, String> headers = new HashMap<String, String>();
            // The header is always present. Its value is null when userAgent is null.
            headers.put("User-Agent", userAgent);

            mVideoViewNew.setVideoURI(uri, headers);
        }
    }

    @Override
    public void setVideoURI(String uri, Map<String, String> headers) {
        if (DEBUG) {
            new StringBuilder("setVideoURI@").append(uri).append(", ").append(headers);
        }

        if (mVideoViewNew != null) {
            // The string is parsed without validation, and the headers map is passed to the view
            // as given.
            Uri videoUri = Uri.parse(uri);
            mVideoViewNew.setVideoURI(videoUri, headers);
        }
    }
}
