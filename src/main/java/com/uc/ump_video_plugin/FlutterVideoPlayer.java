/*
 * Wraps a video view adapter, created in the constructor, and feeds it the caller's option map.
 * Playback calls go to that adapter and record a play state, except when it is null.
 * addVideoViewListener registers one BaseVideoViewListener for all adapter callbacks, and those
 * callbacks write back into this player. onPrepared stores the inner MediaPlayer and video size
 * and attaches the surface kept by setSurface. onCompletion restarts playback when looping is on,
 * and onCachePositionUpdate keeps the smallest cached position. setSurface only stores the
 * surface, so it reaches the player only when onPrepared runs after it.
 */
package com.uc.ump_video_plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Surface;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.apollo.media.MediaPlayer;
import com.uc.apollo.media.base.Statistic;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 自定义法鲁特播放器层
 */
public class FlutterVideoPlayer implements IAurorPlayer {

    private final String TAG = "FlutterMediaPlayer";
    private Context mContext; //组件上下文
    private IVideoViewAdapter mVideoViewAdapter;
    private Map<String, String> mOption; // 外界设置进来的约定配置信息
    private Surface mOutsideSurface; // 外界传递过来的surface
    private boolean mPlatformViewBased;
    /**
     * Set only by onPrepared; until then setSurfaceInner has nothing to act on.
     */
    private MediaPlayer mInnerMediaPlayer;
    /**
     * Stays 0, like mVideoHeight, until onPrepared reports the size.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Smallest value from the last cached-positions map, or -1 if that map was empty; 0 before any
     * update arrives.
     */
    private int mCachePosition ;
    private static final long PLAYER_PROGRESS_UPDATE_DELAY_IN_MS = 250L;
    /**
     * Read only in onCompletion to decide whether to restart from the beginning.
     */
    protected boolean mLooping;

    /**
     * Written by start, pause, stop and destroy; only START is ever tested, in setSurfaceInner, to
     * decide whether to resume after a surface is attached.
     */
    private interface PlayState {
        int CREATE = 0;
        int START = 1;
        int PAUSE = 2;
        int STOP = 3;
        int DESTROY = 4;
    }

    //控制状态
    private int mPlayState = PlayState.CREATE;
    private Runnable mUpdateProgressRunnable ;
    private IVideoViewListener mVideoViewListener;

    static {
        ReportUtil.addClassCallTime(1221201267);
        ReportUtil.addClassCallTime(1197791546);
    }

    /**
     * The adapter is built and the options applied here, so getOption, setOption and the listener
     * setters can be used right after construction.
     */
    public FlutterVideoPlayer(Context context, Map<String, String> optionMap, boolean platformViewBased) {
        this.mContext = context;
        this.mOption = optionMap;
        this.mPlatformViewBased = platformViewBased;
        initVideoView();
    }

    private void init() {
    }

    // 返回所有缓存位置中的最小值，没有时返回 -1
    private int getCacheDurition(Map aMap) {
        // Values are unboxed as Integer, so a map holding other value types throws
        // ClassCastException. Example: {a=3000, b=1200} gives mind 3000 on the first entry, then
        // 1200 on the second.
        int mind = -1;
        for (Map.Entry entry : (Set<Map.Entry>)aMap.entrySet()) {
            int curduration = (int)entry.getValue();
            if(mind == -1)
                mind =curduration;
            if(mind>=curduration)
                mind=curduration;
        }
        return mind;
    }

    private void initVideoView() {
        mVideoViewAdapter = VideoViewFactory.createVideoView(mContext, VideoExportConst.VideoViewType.APOLLO, null, null, true);
        // A null or empty map leaves the adapter with its own defaults.
        if (mOption != null && mOption.size() > 0) {
            for (String key : mOption.keySet()) {
                mVideoViewAdapter.setOption(key, mOption.get(key));
            }
        }
        new StringBuilder().append(mVideoViewAdapter.getVideoViewType()).append("");
    }

    /**
     * One listener receives every callback kind set here; subtitle callbacks need
     * setOnSubtitleListener separately. The listener is kept for removeStatListener. With a null
     * adapter or listener nothing is registered and the earlier listener stays.
     */
    public void addVideoViewListener(BaseVideoViewListener listener) {
        if (mVideoViewAdapter != null && listener != null) {
            mVideoViewListener = listener;
            mVideoViewAdapter.setOnLoadListener(listener);
            mVideoViewAdapter.setOnBufferingUpdateListener(listener);
            mVideoViewAdapter.setOnCompletionListener(listener);
            mVideoViewAdapter.setOnErrorListener(listener);
            mVideoViewAdapter.setOnExtraInfoListener(listener);
            mVideoViewAdapter.setOnInfoListener(listener);
            mVideoViewAdapter.setOnPreparedListener(listener);
            mVideoViewAdapter.setOnPlayStateChangeListener(listener);
            mVideoViewAdapter.setOnScreenChangeListener(listener);
            mVideoViewAdapter.setOnVideoUriSetted(listener);
            mVideoViewAdapter.setOnGetDurationListener(listener);
            mVideoViewAdapter.setOnDestroyListener(listener);
            mVideoViewAdapter.setOnCachedPositionsListener(listener);
        }
    }

    @Override
    public void destroy() {
        // The adapter reference is kept after this, so later calls still reach the destroyed
        // adapter.
        if (mVideoViewAdapter != null) {
            mPlayState = PlayState.DESTROY;
            mVideoViewAdapter.destroy();
        }
    }

    public void enableSeekBusiness() {
        ApolloUtil.setOption(mVideoViewAdapter, 1001, "", "xi_card");
    }
    public int getCachePosition(){
        return mCachePosition;
    }

    public int getCurrentPosition() {
        return mVideoViewAdapter != null ? mVideoViewAdapter.getCurrentPosition() : 0;
    }

    /**
     * -1 signals that no adapter exists, while getCurrentPosition falls back to 0.
     */
    public int getDuration() {
        return mVideoViewAdapter != null ? mVideoViewAdapter.getDuration() : -1;
    }

    public String getOption(String key) {
        return mVideoViewAdapter.getOption(key);
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public IVideoViewAdapter getVideoViewAdapter() {
        return mVideoViewAdapter;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public void pause() {
        if (mVideoViewAdapter != null) {
            mPlayState = PlayState.PAUSE;
            mVideoViewAdapter.pause();
        }
    }

    public void removeStatListener() {
        Statistic.removeOutputter(mVideoViewListener);
    }

    @Override
    public void seeKTo(int msec) {
        if (mVideoViewAdapter != null) {
            mVideoViewAdapter.seekTo(msec);
        }
    }

    public void setLooping(boolean looping) {
        this.mLooping = looping;
    }
    /**
     * Does nothing before onPrepared. A null or invalid surface detaches output and pauses
     * playback; a valid one is attached and playback resumes only if start was the last recorded
     * command.
     */
    private void setSurfaceInner(Surface surface) {
        if (mInnerMediaPlayer != null) {
            if (surface == null || !surface.isValid()) {
                mInnerMediaPlayer.setSurface(null);
                mInnerMediaPlayer.
                        pause();
            } else {
                mInnerMediaPlayer.setSurface(surface);
                if (mPlayState == PlayState.START) {
                    mInnerMediaPlayer.start();
                }
            }
        }
    }

    @Override
    public void setMute(boolean enable) {
        ApolloUtil.setMute(mVideoViewAdapter, enable);
    }

    public void setOnSubtitleListener(IVideoViewAdapter.OnSubtitleListener listener) {
        mVideoViewAdapter.setOnSubtitleListener(listener);
    }

    /**
     * Replaces the stored map and applies each entry. Keys set by an earlier map are not unset by
     * this method.
     */
    public void setOption(Map<String, String> optionMap) {
        mOption = optionMap;
        if (mOption != null && mOption.size() > 0) {
            for (String key : mOption.keySet()) {
                mVideoViewAdapter.setOption(key, mOption.get(key));
            }
        }
    }

    /**
     * Only stored here; onPrepared hands it to the inner player.
     */
    public void setSurface(Surface surface) {
        mOutsideSurface = surface;
    }

    @Override
    public void setVideoURI(String uri, Map<String, String> headerMap) {
        if (mVideoViewAdapter != null) {
            mVideoViewAdapter.setVideoURI(uri, headerMap);
        }
    }

    @Override
    public void start() {
        if (mVideoViewAdapter != null) {
            mPlayState = PlayState.START;
            mVideoViewAdapter.start();
        }
    }

    @Override
    public void stop() {
        if (mVideoViewAdapter != null) {
            mPlayState = PlayState.STOP;
            mVideoViewAdapter.stop();
        }
    }

    public void setOption(String key, String value) {
        mVideoViewAdapter.setOption(key, value);
    }

    /**
     * An inner class, so it must be created from a FlutterVideoPlayer instance whose fields its
     * callbacks update.
     */
    public class BaseVideoViewListener implements IVideoViewListener {
        static {
            ReportUtil.addClassCallTime(1327127121);
            ReportUtil.addClassCallTime(817862687);
        }

        @Override
        public void onCachePositionUpdate(Map map) {
              // Keeps the minimum, so getCachePosition reports the shortest cached range when
              // several are reported.
              mCachePosition = getCacheDurition(map);
              new StringBuilder().append("onCachePositionUpdate: ").append(mCachePosition).append(" duration: ").append(getDuration());
        }

        @Override
        public void onEnterFullScreen() {
            
        }

        public void onCurrentPosUpdate(int currentPos) {
          
          
        }

        @Override
        public void onExitFullScreen() {
            
        }

        @Override
        public void onCompletion() {
          // The seek to 0 comes before start so the replay begins at the start; start also sets
          // the play state back to START.
          if(mLooping) {
              seeKTo(0);
              start();
          }
        }

        @Override
        public boolean onInfo(int what, int extra, long arg, String msg, HashMap<String, String> flags) {
            return false;
        }

        @Override
        public void onBufferingUpdate(int percent) {

        }


        @Override
        public void onPrepared(MediaPlayer mp, int width, int height) {
            // Stores the player and size before attaching the surface, because setSurfaceInner
            // needs mInnerMediaPlayer set and a surface passed to setSurface before preparation is
            // applied only at this point.
            mInnerMediaPlayer = mp;
            mVideoWidth = width;
            mVideoHeight = height;
            setSurfaceInner(mOutsideSurface);

        }

        @Override
        public boolean onError(int what, int extra, String msg) {
            return false;
        }

        @Override
        public void onLoad(Bundle bundle) {
            
        }

        @Override
        public void onGetCurrentFrame(Rect rect, Rect rect1, Bitmap bitmap) {
            
        }

        @Override
        public void onVideoUriSetted() {
            
        }

        @Override
        public void onGetDuration() {
            
        }

        @Override
        public void onDestroy() {
            
        }

        @Override
        public void onExtraInfo(int what, int extra, Object obj) {
            
        }

        @Override
        public void setSupportLittleWindow(boolean support) {
            
        }

        @Override
        public void onHadAttachedToLittleWindow(boolean support, int errcode) {
            
        }

        @Override
        public void write(int what, Map<String, String> params) {
            
        }

        @Override
        public void onPlaySubtitle(String content, long start, long end) {
            
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onPause() {

        }
    }
}
