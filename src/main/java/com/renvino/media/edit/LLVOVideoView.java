/*
 * Plays an LLVOComposition through an LLVOMediaPlayer onto a Surface taken from a child view: a
 * SurfaceView before Android 4.3, a TextureView otherwise. A player is built only once both a
 * composition and a Surface exist. setComposition, setSurface and the surface callbacks each call
 * openPlayer, which releases any old player and prepares a new one asynchronously. mCurrentState
 * mirrors the player and mTargetState records what callers asked for. Looping, range, volume,
 * options, seek and start requested before preparation are stored and replayed by the prepared
 * listener; after preparation they go straight to the player.
 */
package com.renvino.media.edit;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.renvino.media.HardwareUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频播放控件，播放LLVOComposition
 */
public class LLVOVideoView extends FrameLayout {
    /* 播放器状态定义 */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    /**
     * Moves to PREPARING in openPlayer, PREPARED in the prepared listener, PLAYING or PAUSED
     * through start and pause, and back to IDLE in release.
     */
    private int mCurrentState = STATE_IDLE;
    /**
     * Kept across openPlayer, so a start() issued before preparation still takes effect once the
     * prepared listener sees STATE_PLAYING.
     */
    private int mTargetState = STATE_IDLE;

    // 真正用于播放视频的控件
    private View mSurfaceView;
    /**
     * Comes from the SurfaceHolder or SurfaceTexture callbacks below, or from setSurface;
     * openPlayer returns early while it is null.
     */
    private Surface mSurface;
    private LLVOMediaPlayer mMediaPlayer;
    private LLVOComposition mComposition;
    private boolean mLoopingWhenPrepared;
    /**
     * Position queued by seekTo while not in a playback state; 0 means nothing is pending, and it
     * is reset to 0 once a seek reaches the player.
     */
    private long mSeekWhenPrepared;
    /**
     * -1 means no range was given; the prepared listener passes these to setRange as they stand.
     */
    private long mRangeStartWhenPrepared = -1, mRangeEndWhenPrepared = -1;
    private float mLeftVolumeWhenPrepared = 1.0f, mRightVolumeWhenPrepared = 1.0f;
    /**
     * Every option set so far, replayed into each new player on preparation; a later value for the
     * same name replaces the earlier one.
     */
    private Map<String, String> mOptions = new HashMap<String, String>();

    /**
     * Progress and loop listeners are handed to the player directly, while completion, error and
     * prepared are reached through the inner listeners so the view can update its state first.
     */
    private LLVOMediaPlayer.IOnLoopListener mOnLoopListener;
    private LLVOMediaPlayer.IOnProgressListener mOnProgressListener;
    private LLVOMediaPlayer.IOnErrorListener mOnErrorListener;
    private LLVOMediaPlayer.IOnCompletionListener mOnCompletionListener;
    private LLVOMediaPlayer.IOnPreparedListener mOnPreparedListener;

    public LLVOVideoView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Both branches store mSurface from their callbacks; the SurfaceView path opens the player
        // in surfaceChanged, the TextureView path in onSurfaceTextureAvailable.
        if (HardwareUtil.isVerLessThan(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            // android版本小于4.3 则用surfaceview播放
            mSurfaceView = new SurfaceView(getContext());
            ((SurfaceView) mSurfaceView).getHolder().addCallback(mSurfaceViewCallback);
        } else {
            mSurfaceView = new TextureView(getContext());
            ((TextureView) mSurfaceView).setSurfaceTextureListener(mTextureViewCallback);
        }
        // The rendering view fills the whole layout.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mSurfaceView.setLayoutParams(params);
        addView(mSurfaceView);
    }

    /**
     * 获取当前视频是否准备播放
     * @return true：准备好了 false：未处于准备状态
     */
    private boolean isInPlaybackState() {
        // PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED count as playback states; only then do
        // the public methods call the player instead of just storing the value.
        return (mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);
    }

    /**
     * 尺寸大小变化后回调此函数
     * @param width 宽度
     * @param height 高度
     */
    private void onSizeChanged(int width, int height) {
        // Width and height are unused; a size change rebuilds the player from scratch.
        openPlayer();
    }

    private void openPlayer() {
        // Whichever of the composition or the surface arrives second is the call that actually
        // builds the player.
        if (mComposition == null || mSurface == null) {
            return;
        }

        // we shouldn't clear the target state, because somebody might have
        // called start() previously
        // 关闭播放器
        release(false);

        // The old player was released with the target state kept, so a pending start survives the
        // rebuild.
        mMediaPlayer = new LLVOMediaPlayer();
        mMediaPlayer.setDataSource(mComposition);
        mMediaPlayer.setSurface(mSurface);

        // The inner listeners wrap the caller's, so state bookkeeping happens before caller
        // callbacks fire.
        mMediaPlayer.setOnPreparedListener(mInnerPrepareListener);
        mMediaPlayer.setOnCompletionListener(mInnerCompletionListener);
        mMediaPlayer.setOnErrorListener(mInnerOnErrorListener);
        if (mOnProgressListener != null) {
            mMediaPlayer.setOnProgressListener(mOnProgressListener);
        }
        if (mOnLoopListener != null) {
            mMediaPlayer.setOnLoopListener(mOnLoopListener);
        }

        // Preparation finishes later in mInnerPrepareListener; until then the public setters only
        // store their values.
        mMediaPlayer.prepareAsync();
        mCurrentState = STATE_PREPARING;
    }

    /**
     * @param cleartargetstate 是否重置目标状态
     */
    private void release(boolean cleartargetstate) {

        // With no player, nothing changes, so mTargetState survives even when cleartargetstate is
        // true.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (cleartargetstate) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    /**
     * 获取当前播放的位置
     * @return 未准备播放时为0
     */
    public long getCurrentPosition() {
        if (isInPlaybackState()) {
            return mMediaPlayer.getCurrentPosition();
        }

        return 0;
    }

    /**
     * 获取多媒体总时长
     * @return -1：视频未准备播放
     */
    public long getDuration() {
        if (isInPlaybackState()) {
            return mMediaPlayer.getDuration();
        }

        return -1;
    }

    /**
     * 获取当前多媒体显示高度
     * @return 显示高度，像素为单位
     */
    public int getVideoDisplayHeight() {
        if (isInPlaybackState()) {
            // Expected as {width, height}; null or any other length falls through to 0.
            int[] size = mMediaPlayer.getVideoDisplaySize();
            if (size != null && size.length == 2) {
                return size[1];
            }
        }

        return 0;
    }

    /**
     * 查询当前显示宽度
     * @return 显示宽度，像素为单位
     */
    public int getVideoDisplayWidth() {
        if (isInPlaybackState()) {
            int[] size = mMediaPlayer.getVideoDisplaySize();
            if (size != null && size.length == 2) {
                return size[0];
            }
        }

        return 0;
    }

    /**
     * 查询当前视频画面高度
     * @return 视频画面高度，像素为单位
     */
    public int getVideoHeight() {
        if (isInPlaybackState()) {
            // Read the same way as the display size: index 0 is width, index 1 is height.
            int[] size = mMediaPlayer.getVideoSize();
            if (size != null && size.length == 2) {
                return size[1];
            }
        }

        return 0;
    }

    /**
     * 查询当前视频画面宽度
     * @return 视频画面宽度，像素为单位
     */
    public int getVideoWidth() {
        if (isInPlaybackState()) {
            int[] size = mMediaPlayer.getVideoSize();
            if (size != null && size.length == 2) {
                return size[0];
            }
        }

        return 0;
    }

    /**
     * 查询多媒体是否处于播放状态
     * @return true：正在播放 false：未播放
     */
    public boolean isPlaying() {
        if (isInPlaybackState()) {
            return mMediaPlayer.isPlaying();
        }

        return false;
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (isInPlaybackState()) {
            // The player is touched only while it is actually playing, but the target becomes
            // PAUSED regardless, which cancels a pending start.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mCurrentState = STATE_PAUSED;
            }
        }
        mTargetState = STATE_PAUSED;
    }

    /**
     * 视频定位播放
     * @param msec 定位到的位置
     */
    public void seekTo(long msec) {
        seekTo(msec, true);
    }

    /**
     * 视频定位播放
     * @param msec 定位到的位置
     * @param needKeyFrame 是否按关键帧来定位
     */
    public void seekTo(long msec, boolean needKeyFrame) {
        // Before preparation only the position is queued; the prepared listener replays it through
        // seekTo(msec), which passes true, so needKeyFrame is not kept.
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec, needKeyFrame);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    /**
     * 设置视频分片序列。
     * @param sequence 视频分片序列
     */
    public void setComposition(LLVOComposition sequence) {
        // Replacing the composition rebuilds the player at once if a surface is ready.
        mComposition = sequence;
        openPlayer();
    }

    /**
     * 设置视频循环播放
     * @param looping true/false
     */
    public void setLooping(boolean looping) {
        if (isInPlaybackState()) {
            mMediaPlayer.setLooping(looping);
        }
        mLoopingWhenPrepared = looping;
    }

    /**
     * 监听器：播放结束
     */
    public void setOnCompletionListener(LLVOMediaPlayer.IOnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    /**
     * 监听器：播放发生错误
     */
    public void setOnErrorListener(LLVOMediaPlayer.IOnErrorListener listener) {
        mOnErrorListener = listener;
        // In a playback state the player gets this listener directly; otherwise it is reached
        // through mInnerOnErrorListener set in openPlayer.
        if (isInPlaybackState()) {
            mMediaPlayer.setOnErrorListener(mOnErrorListener);
        }
    }

    /**
     * 监听器：播放中途发生循环播放
     */
    public void setOnLoopListener(LLVOMediaPlayer.IOnLoopListener loopListener) {
        mOnLoopListener = loopListener;
        // Also stored so openPlayer attaches it to any later player.
        if (isInPlaybackState()) {
            mMediaPlayer.setOnLoopListener(loopListener);
        }
    }

    /**
     * 监听器：准备完成事件
     */
    public void setOnPreparedListener(LLVOMediaPlayer.IOnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    /**
     * 播放过程中的进度变化
     * @param listener 监听者，用于接收进度发生变化事件
     */
    public void setOnProgressListener(LLVOMediaPlayer.IOnProgressListener listener) {
        mOnProgressListener = listener;
        if (isInPlaybackState()) {
            mMediaPlayer.setOnProgressListener(mOnProgressListener);
        }
    }

    /**
     * 设置选项
     * @param name 选项名
     * @param value 选项值
     */
    public void setOption(String name, String value) {
        if (isInPlaybackState()) {
            mMediaPlayer.setOption(name, value);
        }

        // Stored even when applied now, so a rebuilt player receives it again.
        mOptions.put(name, value);
    }

    /**
     * 设置播放区域
     * @param startUs 区域起始位置
     * @param endUs 区域结束位置
     */
    public void setRange(long startUs, long endUs) {
        if (isInPlaybackState()) {
            mMediaPlayer.setRange(startUs, endUs);
        }
        // Stored for the prepared listener, which also seeks to the start when it is above 0.
        mRangeStartWhenPrepared = startUs;
        mRangeEndWhenPrepared = endUs;
    }

    /**
     * 设置视频输出到指定的Surface
     * @param sf 需要被setSurface的对象
     */
    public void setSurface(Surface sf) {
        // Replacing the surface rebuilds the player if a composition is set; with null, openPlayer
        // returns early.
        mSurface = sf;
        openPlayer();
    }

    /**
     * @param left       the left volume
     * @param right      the right volume
     */
    public void setVolume(float left, float right) {
        if (isInPlaybackState()) {
            mMediaPlayer.setVolume(left, right);
        }
        mLeftVolumeWhenPrepared = left;
        mRightVolumeWhenPrepared = right;
    }

    /**
     * 开始播放
     */
    public void start() {
        // Before preparation only the target is recorded; the prepared listener calls this again
        // once the target is PLAYING.
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    /**
     * 结束播放
     */
    public void stopPlayback() {
        // Clearing the target means a later rebuild will not start on its own.
        release(true);
    }

    private LLVOMediaPlayer.IOnErrorListener mInnerOnErrorListener = new LLVOMediaPlayer.IOnErrorListener() {
        @Override
        public void onError(LLVOMediaPlayer mp, int what, int extra) {
            // With both states at ERROR, isInPlaybackState turns false and a pending start is
            // dropped.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            // The Toast shows both codes before the caller's listener is told.
            Toast.makeText(getContext(), "视频播放出错,错误码:(" + what + "," + extra + ")", Toast.LENGTH_SHORT)
                 .show();
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mp, what, extra);
            }
        }
    };

    private LLVOMediaPlayer.IOnCompletionListener mInnerCompletionListener = new LLVOMediaPlayer.IOnCompletionListener() {
        @Override
        public void onCompletion(LLVOMediaPlayer llvoMediaPlayer) {
            // COMPLETED still counts as a playback state, so start() and seekTo act on the player
            // directly afterwards.
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;

            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(llvoMediaPlayer);
            }
        }
    };

    private LLVOMediaPlayer.IOnPreparedListener mInnerPrepareListener = new LLVOMediaPlayer.IOnPreparedListener() {
        @Override
        public void onPrepared(LLVOMediaPlayer llvoMediaPlayer) {
            // Ignores a callback that arrives after release has nulled the player.
            if (mMediaPlayer == null) {
                return;
            }

            // Set before the replay below, so the start() and seekTo() calls see a playback state
            // and reach the player.
            mCurrentState = STATE_PREPARED;

            // The caller is notified before the stored settings are applied.
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(llvoMediaPlayer);
            }

            // set looping
            mMediaPlayer.setLooping(mLoopingWhenPrepared);

            // set range
            mMediaPlayer.setRange(mRangeStartWhenPrepared, mRangeEndWhenPrepared);

            // seek to start if range was set
            if (mRangeStartWhenPrepared > 0) {
                // Example: setRange(2000, 8000) before preparation stores 2000, so the player
                // seeks to 2000 here; the -1 default skips this.
                mMediaPlayer.seekTo(mRangeStartWhenPrepared);
            }

            // set volume
            mMediaPlayer.setVolume(mLeftVolumeWhenPrepared, mRightVolumeWhenPrepared);

            /* Set options */
            for (String key : mOptions.keySet()) {
                String value = mOptions.get(key);
                mMediaPlayer.setOption(key, value);
            }

            // Playback starts before any pending seek is applied.
            if (mTargetState == STATE_PLAYING) {
                start();
            }

            if (mSeekWhenPrepared > 0) {
                // Goes through the public seekTo, which now reaches the player and resets
                // mSeekWhenPrepared to 0.
                seekTo(mSeekWhenPrepared);
            }
        }
    };

    private SurfaceHolder.Callback mSurfaceViewCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Only stores the surface; the player opens in surfaceChanged, which the holder calls
            // after creation.
            mSurface = holder.getSurface();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            onSizeChanged(width, height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The surface is dropped and the target cleared, so a later reopen will not start on
            // its own.
            mSurface = null;
            release(true);
        }
    };

    private TextureView.SurfaceTextureListener mTextureViewCallback = new TextureView.SurfaceTextureListener() {

        public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
            // Wraps the texture in a new Surface owned by this view and opens the player at once.
            mSurface = new Surface(st);
            onSizeChanged(width, height);
        }

        // On this path size changes do not rebuild the player.
        public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {

        }

        public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
            // The player is released before its Surface; returning true lets the TextureView
            // release the SurfaceTexture itself.
            release(true);
            if (mSurface != null) {
                mSurface.release();
            }
            mSurface = null;
            return true;
        }

        public void onSurfaceTextureUpdated(SurfaceTexture st) {
        }
    };
}
