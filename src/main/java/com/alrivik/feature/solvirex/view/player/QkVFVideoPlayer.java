/*
 * Keeps a small state machine over one VideoViewWrapper. mUrl is the address wanted, mLoadedUrl
 * the one handed to the player, and mPlayRequested says whether play() was asked since the last
 * pause, stop, completion or error. load() is the only path to mVideoView.play, so play() and
 * preload() share it, and a second call for the same address just resumes. A seek asked before the
 * player reports prepared waits in mPendingSeek and is applied on prepare or on the next load.
 * handleMessage takes the player's callbacks and fans them out to a copy of the listener list,
 * while play time adds up between a start and the next stop-type event.
 */
package com.alrivik.feature.solvirex.view.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import com.alrivik.feature.solvirex.QkVFULog;
import com.alrivik.feature.solvirex.bean.QkVideoPlayArticle;
import com.alrivik.feature.solvirex.jsapi.QKVFEventHelper;
import com.alrivik.feature.solvirex.stat.MiniSeriesKeyPoint;
import com.alrivik.feature.video.ApolloInitializer;
import com.alrivik.feature.video.VideoViewWrapper;
import com.alrivik.feature.video.apollo.ApolloOptions;
import com.alrivik.feature.video.apollo.ApolloProxy;
import com.alrivik.feature.video.cache.download.downloader.apollo.base.ApolloConst;
import com.alrivik.feature.video.constant.VideoConstant;
import com.alrivik.feature.video.player.base.IObserver;
import com.alrivik.feature.video.player.base.UcParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The video flow's player view: one card's video over the video module's player (VideoViewWrapper),
 * the engine's player where the engine is loaded, else the system's. It keeps the card's address,
 * article and config, turns the player's messages into the flow's listener calls (prepared, start,
 * pause, complete or loop, error, progress while playing), counts the time played for the stats,
 * scales the picture to the config's mode for the video's size, and takes the page's small-window,
 * full-screen and pinch requests.
 */
public class QkVFVideoPlayer extends FrameLayout implements IQkVFVideoPlayer, IObserver {
    private static final String TAG = "QkVFVideoPlayer";
    /**
     * Ids of the messages the player sends through IObserver.handleMessage; handleMessage returns
     * false for any other id.
     */
    private static final int MSG_STARTED = 10009;
    private static final int MSG_PAUSED = 10010;
    private static final int MSG_COMPLETED = 10011;
    private static final int MSG_PREPARED = 10012;
    private static final int MSG_ERROR = 10013;
    /**
     * onProgress fires every 500 ms while the player reports playing; the task stops itself
     * otherwise.
     */
    private static final long PROGRESS_INTERVAL_MS = 500;
    /**
     * Pinch zoom is clamped between 1x and this value, so the video never shrinks below its
     * laid-out size.
     */
    private static final float MAX_PINCH_SCALE = 3.0f;
    /**
     * getPlayRateRange hands out a copy, so callers cannot change the table; setPlayRate takes any
     * positive rate, not only these.
     */
    private static final float[] PLAY_RATES = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    /** Told when the card's cover may go: the video shows its picture. */
    public interface OnShouldDisplayCover {
        void onShouldDisplayCover();
    }

    /**
     * Bound to the main looper, so the progress task runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept in the order added, without duplicates; every call site loops over a copy from
     * listeners().
     */
    private final List<IQkVFPlayerListener> mListeners = new ArrayList<>();
    private final VideoViewWrapper mVideoView;
    private final ScaleGestureDetector mScaleDetector;
    private QkVFPlayerConfig mPlayerConfig;
    private OnShouldDisplayCover mShouldDisplayCover;
    private QkVideoPlayArticle mArticle;
    /**
     * Replaced whole by addCommonStatParams; in this class it is only logged by
     * triggerApolloManualStat.
     */
    private JSONObject mStatParams = new JSONObject();
    private String mUrl;
    /**
     * The address last handed to the player; when it equals mUrl, load() skips. setUrl, an error
     * and stop clear it, so the next play() loads again.
     */
    private String mLoadedUrl;
    private String mVpsConfig;
    /**
     * True from play() until pause, stop, completion, error or destroy; a STARTED that comes while
     * it is false is taken as a preload.
     */
    private boolean mPlayRequested;
    /**
     * Set when a start is undone for lack of a play request, so the PAUSED that this pause brings
     * back is not reported to listeners.
     */
    private boolean mPreloadPause;
    private boolean mPrepared;
    private boolean mFirstFrameShown;
    private boolean mLoop;
    private boolean mShowing;
    /**
     * Milliseconds to seek to once prepared or on the next load; 0 means none, so a pending seek
     * to 0 is the same as no seek.
     */
    private int mPendingSeek;
    private float mPlayRate = 1.0f;
    /**
     * mPlayStartTime is the uptime at which the current stretch of play began, 0 while not
     * counting; mPlayDuration holds the finished stretches.
     */
    private long mCreateWindowTime;
    private long mPlayStartTime;
    private long mPlayDuration;
    /**
     * The video's own size from setPositionByWH; while it is 0 or less, the video view keeps the
     * parent's measure.
     */
    private double mVideoWidth;
    private double mVideoHeight;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            // The loop ends once playback stops; onStarted posts it again on the next start.
            if (!isPlaying()) {
                return;
            }
            int duration = getDuration();
            int position = getCurrentPosition();
            for (IQkVFPlayerListener listener : listeners()) {
                listener.onProgress(position, duration);
            }
            mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public QkVFVideoPlayer(Context context) {
        this(context, new QkVFPlayerConfig());
    }

    public QkVFVideoPlayer(Context context, QkVFPlayerConfig playerConfig) {
        super(context);
        mPlayerConfig = playerConfig;
        // The same test as getPlayerType: 1 when no engine version is set, otherwise 0.
        int viewType = TextUtils.isEmpty(ApolloInitializer.sApolloVer) ? 1 : 0;
        mVideoView = new VideoViewWrapper(context, this, hashCode(), true, viewType);
        addView(mVideoView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                QKVFEventHelper.notifyPinchStart();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                View video = mVideoView.getView();
                // The gesture factor multiplies the current scale; e.g. 2.5 times a factor of 1.5
                // gives 3.75, clamped to 3.0, while a factor of 0.5 at 1.0 stays at 1.0.
                float scale = Math.max(1.0f, Math.min(MAX_PINCH_SCALE, video.getScaleX() * detector.getScaleFactor()));
                video.setScaleX(scale);
                video.setScaleY(scale);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                QKVFEventHelper.notifyPinchEnd();
            }
        });
    }

    public QkVFPlayerConfig getPlayerConfig() {
        return mPlayerConfig;
    }

    public void setupConfig(QkVFPlayerConfig playerConfig) {
        mPlayerConfig = playerConfig;
        // Relayout makes onMeasure apply the new config's scale mode.
        requestLayout();
    }

    public void setArticle(QkVideoPlayArticle article) {
        mArticle = article;
    }

    public QkVideoPlayArticle getArticle() {
        return mArticle;
    }

    public String getPlayUrl() {
        return mUrl == null ? "" : mUrl;
    }

    public VideoConstant.VideoViewType getPlayerType() {
        return TextUtils.isEmpty(ApolloInitializer.sApolloVer) ? VideoConstant.VideoViewType.SYSTEM
                : VideoConstant.VideoViewType.APOLLO;
    }

    /** The time played (ms) since the last reset, the part still playing included. */
    public long getPlayDuration() {
        // E.g. 4000 ms already counted plus a stretch that started 1500 ms ago gives 5500 ms.
        return mPlayDuration + (mPlayStartTime > 0 ? SystemClock.uptimeMillis() - mPlayStartTime : 0);
    }

    public void resetPlayDuration() {
        mPlayDuration = 0;
        // A running stretch restarts from now, so time played before the reset is dropped rather
        // than carried over.
        mPlayStartTime = isPlaying() ? SystemClock.uptimeMillis() : 0;
    }

    /** Asks the engine to send its statistics of the play now; the play's own parameters are logged. */
    public void triggerApolloManualStat() {
        ApolloProxy.setOption(mVideoView.getVideoView(), "rw.instance.collect_stat", "1");
        QkVFULog.logInfo(TAG, "manual stat: type=" + getPlayerType() + " url=" + mUrl + " params=" + mStatParams);
    }

    public void onGestureOperator(MotionEvent event) {
        // The card has to forward its touch events here; this view does not take touches by
        // itself.
        mScaleDetector.onTouchEvent(event);
    }

    private List<IQkVFPlayerListener> listeners() {
        // A copy, so a listener may add or clear listeners during a callback without breaking the
        // loop.
        return new ArrayList<>(mListeners);
    }

    @Override
    public boolean handleMessage(int id, UcParams params, UcParams result) {
        switch (id) {
            case MSG_PREPARED:
                mPrepared = true;
                // A seek asked before prepare is applied now; only positive values are sent, so a
                // pending 0 does nothing.
                if (mPendingSeek > 0) {
                    mVideoView.seekTo(mPendingSeek);
                    mPendingSeek = 0;
                }
                for (IQkVFPlayerListener listener : listeners()) {
                    listener.onPrepare();
                }
                MiniSeriesKeyPoint.INSTANCE.markEvent("vid_prep");
                return true;
            case MSG_STARTED:
                if (!mPlayRequested) {
                    // A preload: the player starts as it is prepared; it waits for play().
                    mPreloadPause = true;
                    mVideoView.pause();
                    return true;
                }
                onStarted();
                return true;
            case MSG_PAUSED:
                // Counting stops on every pause, internal ones included.
                stopCounting();
                if (mPreloadPause) {
                    mPreloadPause = false;
                    return true;
                }
                for (IQkVFPlayerListener listener : listeners()) {
                    listener.onPause();
                }
                return true;
            case MSG_COMPLETED:
                stopCounting();
                // With loop on, completion restarts at 0 and listeners get onLoopStart instead of
                // onComplete. mPlayRequested stays true, so the restart's STARTED is reported as
                // usual.
                if (mLoop) {
                    mVideoView.seekTo(0);
                    mVideoView.start();
                    for (IQkVFPlayerListener listener : listeners()) {
                        listener.onLoopStart();
                    }
                } else {
                    // The play request ends, so a later STARTED without a new play() would be
                    // treated as a preload and paused.
                    mPlayRequested = false;
                    for (IQkVFPlayerListener listener : listeners()) {
                        listener.onComplete();
                    }
                }
                return true;
            case MSG_ERROR:
                stopCounting();
                mPlayRequested = false;
                // Clearing the loaded address makes the next play() hand the same address to the
                // player again instead of only calling start.
                mLoadedUrl = null;
                // Both are read by key from the message params, 0 when absent; the code goes to
                // listeners as the error code, the type only inside the message text.
                Integer errorType = UcParams.getValue(params, 44, Integer.class, 0);
                Integer errorCode = UcParams.getValue(params, 12, Integer.class, 0);
                for (IQkVFPlayerListener listener : listeners()) {
                    listener.onError(errorCode, "type " + errorType, mUrl);
                }
                return true;
            default:
                return false;
        }
    }

    private void onStarted() {
        // A second start with no pause between keeps the open stretch, so time is counted from the
        // earlier start.
        if (mPlayStartTime == 0) {
            mPlayStartTime = SystemClock.uptimeMillis();
        }
        for (IQkVFPlayerListener listener : listeners()) {
            listener.onStart();
            listener.onVideoRenderStarting(true);
        }
        // Cover callback, first-frame log and onFirstFrame fire once per address, because only
        // setUrl with a new address resets mFirstFrameShown.
        if (!mFirstFrameShown) {
            mFirstFrameShown = true;
            if (mShouldDisplayCover != null) {
                mShouldDisplayCover.onShouldDisplayCover();
            }
            // The delay is logged only when setCreateQkVfWindowTime gave a time.
            if (mCreateWindowTime > 0) {
                QkVFULog.logInfo(TAG, "first frame after " + (SystemClock.uptimeMillis() - mCreateWindowTime) + " ms");
            }
            MiniSeriesKeyPoint.INSTANCE.markEvent("vid_frame");
            for (IQkVFPlayerListener listener : listeners()) {
                listener.onFirstFrame();
            }
        }
        // Removing before posting keeps a single progress loop even when start fires again while
        // playing.
        mHandler.removeCallbacks(mProgressTask);
        mHandler.post(mProgressTask);
    }

    private void stopCounting() {
        mHandler.removeCallbacks(mProgressTask);
        // Adds the open stretch, if any, to the total; a second call in a row adds nothing.
        if (mPlayStartTime > 0) {
            mPlayDuration += SystemClock.uptimeMillis() - mPlayStartTime;
            mPlayStartTime = 0;
        }
    }

    /**
     * Hands the address to the player (it prepares it) unless it holds it already, with the VPS
     * config (the engine's same-source switch config, which makes it suggest a switch).
     */
    private boolean load(int position) {
        // False both for no address and for an address already handed over; play() then only calls
        // start on whatever the player holds.
        if (TextUtils.isEmpty(mUrl)) {
            return false;
        }
        if (TextUtils.equals(mUrl, mLoadedUrl)) {
            return false;
        }
        mLoadedUrl = mUrl;
        // A new address has to prepare again before seeks go straight to the player.
        mPrepared = false;
        // Set before play, so the engine has the config from the first load.
        if (!TextUtils.isEmpty(mVpsConfig)) {
            ApolloProxy.setOption(mVideoView.getVideoView(), ApolloConst.OPTION_SWITCH_SAME_SOURCE_CONFIG, mVpsConfig);
        }
        mVideoView.play(mUrl, position);
        MiniSeriesKeyPoint.INSTANCE.markEvent("vid_start");
        return true;
    }

    @Override
    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    @Override
    public void setUrl(String url) {
        // The same address changes nothing: load state, prepare flag and first-frame flag all
        // stay.
        if (TextUtils.equals(url, mUrl)) {
            return;
        }
        mUrl = url;
        // A new address clears load, prepare and first-frame state; the player itself is not
        // touched until load().
        mLoadedUrl = null;
        mPrepared = false;
        mFirstFrameShown = false;
    }

    @Override
    public void switchSameSourceVideoUrl(String url) {
        // The position carries across the switch: if play was asked, the new address loads at once
        // from there, otherwise the position waits in mPendingSeek for the next play or preload.
        int position = getCurrentPosition();
        boolean playing = mPlayRequested;
        setUrl(url);
        if (playing) {
            load(position);
        } else {
            mPendingSeek = position;
        }
    }

    @Override
    public void setShow(boolean show) {
        mShowing = show;
        // Hiding pauses, which also ends the play request; showing starts nothing.
        if (!show && isPlaying()) {
            pause();
        }
    }

    @Override
    public void setCreateQkVfWindowTime(long time) {
        mCreateWindowTime = time;
    }

    @Override
    public void setVpsConfig(String content) {
        mVpsConfig = content;
    }

    @Override
    public void play() {
        mPlayRequested = true;
        // E.g. after preload the address is already loaded, so load returns false and start
        // resumes the paused preload. mPendingSeek is cleared only when it went into load or the
        // player is prepared; otherwise it waits for MSG_PREPARED.
        int position = mPendingSeek;
        boolean loaded = load(position);
        if (!loaded) {
            mVideoView.start();
        }
        if (loaded || mPrepared) {
            mPendingSeek = 0;
        }
    }

    @Override
    public void setPlayRate(float rate) {
        // Zero and negative rates are ignored, and the last rate stays.
        if (rate <= 0) {
            return;
        }
        mPlayRate = rate;
        // getPlayRate returns this stored value, not one read back from the player.
        ApolloProxy.setOption(mVideoView.getVideoView(), "rw.instance.play_rate", String.valueOf(rate));
    }

    @Override
    public float getPlayRate() {
        return mPlayRate;
    }

    @Override
    public float[] getPlayRateRange() {
        return PLAY_RATES.clone();
    }

    @Override
    public void seek(int msec) {
        // Before prepare the seek is only remembered and onSeekFinished is not called; the last
        // such seek wins.
        if (mPrepared) {
            mVideoView.seekTo(msec);
            for (IQkVFPlayerListener listener : listeners()) {
                listener.onSeekFinished();
            }
        } else {
            mPendingSeek = msec;
        }
    }

    @Override
    public void imPreciseSeek(int msec) {
        // Treated as an ordinary seek.
        seek(msec);
    }

    @Override
    public void seekPlay(int msec) {
        // Seeking first means a player not yet prepared keeps the position as pending, and play()
        // passes it to load.
        seek(msec);
        play();
    }

    @Override
    public void setMute(boolean mute) {
        // Only the engine option is set; the mute state is not kept here.
        ApolloProxy.setOption(mVideoView.getVideoView(), ApolloOptions.OPTION_VIDEO_MUTE, mute ? "1" : "0");
    }

    @Override
    public void changeLoopStatus(boolean loop) {
        // Read when a video completes, so it can change while the video plays.
        mLoop = loop;
    }

    /** Prepares the address ahead of play (startPos: the seconds the callers want buffered). */
    @Override
    public void preload(int startPos) {
        // Loads at the pending seek position with no play request, so handleMessage undoes the
        // player's first STARTED.
        load(mPendingSeek);
    }

    @Override
    public void setShouldDisplayCover(OnShouldDisplayCover listener) {
        mShouldDisplayCover = listener;
    }

    /** The video's size: the picture is scaled to the config's mode for it. */
    @Override
    public void setPositionByWH(double width, double height) {
        mVideoWidth = width;
        mVideoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Until a video size is known, or while this view has no size, the video keeps the measure
        // super gave it.
        if (mVideoWidth <= 0 || mVideoHeight <= 0 || width == 0 || height == 0) {
            return;
        }
        // A default config stands in when none is set.
        QkVFPlayerConfig config = mPlayerConfig != null ? mPlayerConfig : new QkVFPlayerConfig();
        VideoConstant.VideoScaleMode mode = config.getScaleModeForSize((int) mVideoWidth, (int) mVideoHeight);
        // E.g. a 1080x1920 card and a 1280x720 video give scaleWidth 0.84375 and scaleHeight
        // 2.667. FIT takes the smaller, 1080x607, letterboxed; FIT_WITH_CROPPING takes the larger,
        // 3413x1920, centered and overflowing the card. Any other mode is handled like FIT.
        double scaleWidth = width / mVideoWidth;
        double scaleHeight = height / mVideoHeight;
        double scale = mode == VideoConstant.VideoScaleMode.FIT_WITH_CROPPING
                ? Math.max(scaleWidth, scaleHeight) : Math.min(scaleWidth, scaleHeight);
        View video = mVideoView.getView();
        // Only the child is measured again; this view keeps the size super gave it.
        video.measure(MeasureSpec.makeMeasureSpec((int) (mVideoWidth * scale), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (mVideoHeight * scale), MeasureSpec.EXACTLY));
    }

    @Override
    public void enterFullScreen() {
        mVideoView.forceFullScreen();
    }

    @Override
    public void exitFullScreen() {
        mVideoView.exitFullScreen();
    }

    @Override
    public void destroy() {
        // Counting stops and the play request ends before the wrapper is destroyed; listeners are
        // not told.
        stopCounting();
        mPlayRequested = false;
        mVideoView.destroy();
    }

    @Override
    public int getCurrentPosition() {
        // The position comes from the engine option. With no video view or no value the pending
        // seek is reported, so a position set before prepare reads back; a value that does not
        // parse gives 0.
        String position = mVideoView.getVideoView() != null ? mVideoView.getVideoView().getOption("ro.instance.position") : null;
        try {
            return position == null ? mPendingSeek : Integer.parseInt(position);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        return mVideoView.getDuration();
    }

    @Override
    public void pause() {
        // The play request ends at once; listeners hear of it when PAUSED comes back.
        mPlayRequested = false;
        mVideoView.pause();
    }

    @Override
    public void stop() {
        mPlayRequested = false;
        stopCounting();
        mVideoView.stop();
        // Cleared so the next play() loads the address again rather than starting a stopped
        // player.
        mLoadedUrl = null;
        for (IQkVFPlayerListener listener : listeners()) {
            listener.onStop();
        }
    }

    @Override
    public void onChangeWindowStyle(boolean fullStyle) {
        if (fullStyle) {
            enterFullScreen();
        } else {
            exitFullScreen();
        }
    }

    /** The page's small window: the picture takes widthPercent x heightPercent of the card at leftPercent, topPercent. */
    @Override
    public void enterLittleModel(int widthPercent, int heightPercent, int leftPercent, int topPercent) {
        // The pivot sits at the top left, so the scale shrinks toward that corner and the
        // translation places it; e.g. 50, 50, 25, 10 on a 1000x2000 card gives a 500x1000 picture
        // at 250, 200.
        setPivotX(0);
        setPivotY(0);
        setScaleX(widthPercent / 100f);
        setScaleY(heightPercent / 100f);
        setTranslationX(getWidth() * leftPercent / 100f);
        setTranslationY(getHeight() * topPercent / 100f);
        for (IQkVFPlayerListener listener : listeners()) {
            listener.onEnterLittleModel();
        }
    }

    @Override
    public void exitLittleModel(boolean withAnim) {
        if (withAnim) {
            // Animates back to full size over 200 ms; listeners are told at once, not when the
            // animation ends.
            animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).setDuration(200).start();
        } else {
            setScaleX(1f);
            setScaleY(1f);
            setTranslationX(0);
            setTranslationY(0);
        }
        for (IQkVFPlayerListener listener : listeners()) {
            listener.onExitLittleModel();
        }
    }

    @Override
    public void addPlayerListener(IQkVFPlayerListener playerListener) {
        // Null and repeated listeners are ignored.
        if (playerListener != null && !mListeners.contains(playerListener)) {
            mListeners.add(playerListener);
        }
    }

    @Override
    public void clearPlayerListener() {
        // Drops every listener at once.
        mListeners.clear();
    }

    /** The card's article, its place in the list and the container's extra info, sent with the play's statistics. */
    @Override
    public void addCommonStatParams(QkVideoPlayArticle article, int channelId, JSONObject json) {
        // This also replaces the article set by setArticle.
        mArticle = article;
        JSONObject params = new JSONObject();
        try {
            if (json != null) {
                // The caller's JSON is copied through its text, so the puts below do not touch it.
                params = new JSONObject(json.toString());
            }
            params.put("position", channelId);
            if (article != null && article.playInfo != null) {
                params.put("ums_id", article.playInfo.umsId);
            }
        } catch (JSONException e) {
            QkVFULog.b(TAG, "stat params: " + e);
        }
        // After a JSON error, the params built up to that point are still kept.
        mStatParams = params;
    }
}
