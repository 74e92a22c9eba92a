/*
 * Keeps one process-wide list of VideoPlayerWrapper objects for reuse. initCache fills the list
 * once with maxCacheSize wrappers built from a Context alone. createVideoPlayerWrapper first drops
 * null entries. It then hands out the first entry that is not in use and whose platform-view flag
 * matches, marking it in use. If none matches, it builds a new wrapper, drops the oldest entry
 * when the list is full and appends the new one. Callers still have to give the returned wrapper
 * its channels and source, which VideoPlayerPlugin does with initParams.
 */
package com.uc.ump_video_plugin;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VideoPlayerCache {
    /**
     * Built in the static block, so getInstance always returns the same object.
     */
    private static VideoPlayerCache mInstance;
    private List<VideoPlayerWrapper> mVideoCacheList = new ArrayList<>();
    /**
     * The number of wrappers initCache creates, and also the list length at which creating a new
     * wrapper drops the oldest one.
     */
    private int maxCacheSize = 2;
    /**
     * Makes initCache run only once, so later init calls do not add more wrappers.
     */
    private boolean mInited = false;

    /**
     * When false, initCache does nothing and no entry is reused, but each new wrapper is still
     * appended to the list and can push older entries out.
     */
    boolean useCache = true;

    static {
        ReportUtil.addClassCallTime(922771085);
        mInstance = new VideoPlayerCache();
    }

    public static VideoPlayerCache getInstance() {
        return mInstance;
    }

    private VideoPlayerCache() {

    }

    /**
     * Iterator.remove lets null entries be dropped during the walk without a
     * ConcurrentModificationException.
     */
    private void clearInvalidPlayer(Context context) {
        Iterator iterator = mVideoCacheList.iterator();
        while (iterator.hasNext()) {
            VideoPlayerWrapper temp = (VideoPlayerWrapper) iterator.next();

            if (temp == null) {
                iterator.remove();
            }
        }
    }

    public VideoPlayerWrapper createVideoPlayerWrapper(
            Context context,
            EventChannel eventChannel,
            TextureRegistry.SurfaceTextureEntry textureEntry,
            long playerId,
            String dataSource,
            MethodChannel.Result result,
            Map<String, String> httpHeaders,
            EventChannel extendChannel,
            Map<String, String> option,
            boolean isPlatformViewBased
    ) {

            clearInvalidPlayer(context);


            VideoPlayerWrapper player = null;
            // Example: after initCache there are two idle wrappers that are not platform-view
            // based. A texture request takes index 0 and a second takes index 1. A third finds
            // both in use and falls through to creating a new one.
            if (mVideoCacheList.size() > 0 && useCache) {
                for (int i = 0; i < mVideoCacheList.size(); i++) {
                    VideoPlayerWrapper temp = null;
                    if (mVideoCacheList.get(i) != null) {
                        temp = mVideoCacheList.get(i);
                        new StringBuilder().append("temp == null : ").append(temp == null).append("isUsing: ").append(temp.isUsing());
                        if (temp != null && !temp.isUsing() && temp.isPlatformViewBased() == isPlatformViewBased) {
                            temp.setUsing(true);
                            player = temp;
                            break;
                        } else {
                            temp = null;
                        }
                    }
                }
            }

            if (player == null) {
                player = new VideoPlayerWrapper(
                        context,
                        eventChannel,
                        textureEntry,
                        playerId,
                        dataSource,
                        result,
                        httpHeaders,
                        extendChannel,
                        option,
                        isPlatformViewBased
                );
                // With two entries and a limit of 2, index 0 (the oldest) is removed before the
                // append, so the list stays at 2.
                if (mVideoCacheList.size() >= maxCacheSize) {
                    mVideoCacheList.remove(0);
                }
                mVideoCacheList.add(player);
                player.setUsing(true);
            }
            // Both paths above have already marked the wrapper as in use, so this only repeats
            // that state for platform-view players.
            if (isPlatformViewBased) {
                // platformViewBased 不需要缓存
                player.setUsing(true);
            }
            return player;
    }

    /**
     * Wrappers made here have only a Context. They get their channels and source later through
     * initParams when handed out.
     */
    public void initCache(Context context) {
        if (!useCache) {
            return;
        }

        if (mInited) {
            return;
        }
        for (int i = 0; i < maxCacheSize; i++) {
            VideoPlayerWrapper player = new VideoPlayerWrapper(context);
            mVideoCacheList.add(player);
        }

        mInited = true;
    }
}
