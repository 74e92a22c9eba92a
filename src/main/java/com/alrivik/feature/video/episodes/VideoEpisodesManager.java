/*
 * Gathers episode lists for a video page from three sources (sniffer results already held by
 * SnifferManager, lists pushed by the page's JavaScript, and the VPS service) and keeps lists with
 * more than one episode in an LRU cache keyed by page URL. requestEpisodeList2 answers from the
 * cache or registers a list callback, then tries sniffer data and VPS in turn, while
 * onJsEpisodesReceived later completes both pending list callbacks and pending episode-URL
 * callbacks. requestEpisodeVideoUrl2 resolves a chosen episode's playable URL by the fromType its
 * list was tagged with. Paths that load a page or fire a JS event finish only when that page
 * reports back through onJsEpisodesReceived under the same URL.
 */
package com.alrivik.feature.video.episodes;

import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.NonNull;

import com.uc.base.jssdk.JsSdkManager;
import com.alrivik.feature.clouddrive.sniffer.SniffDeepManager;
import com.alrivik.feature.clouddrive.sniffer.SnifferData;
import com.alrivik.feature.clouddrive.sniffer.SnifferItem;
import com.alrivik.feature.clouddrive.sniffer.SnifferManager;
import com.alrivik.feature.clouddrive.sniffer.SnifferSection;
import com.alrivik.feature.video.util.VideoUtil;
import com.alrivik.feature.video.vps.IVpsEpisodesInfoCallback;
import com.alrivik.feature.video.vps.IVpsEpisodesVideoInfoCallback;
import com.alrivik.feature.video.vps.VpsClient;
import com.alrivik.feature.video.vps.error.VpsError;
import com.alrivik.feature.video.vps.model.response.EpisodesInfo;
import com.alrivik.feature.video.vps.model.response.EpisodesItemInfo;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * Single shared instance that owns the cache, both callback maps and the two feature switches;
 * every public method reads or writes this state.
 */
public class VideoEpisodesManager {
    private static final String TAG = "VideoEpisodesManager";

    public static VideoEpisodesManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, on the first
     * getInstance call, so the CMS switches are read once at that point.
     */
    private static class InstanceHolder {
        private static final VideoEpisodesManager INSTANCE = new VideoEpisodesManager();

        static VideoEpisodesManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * All episode sources found for one page; each EpisodesInfo is one source, such as one sniffer
     * section or one VPS provider.
     */
    public static class EpisodesData {
        String pageUrl;
        List<EpisodesInfo> episodes = new ArrayList<>();

        /**
         * Counts episodes across every source, so two sources of one episode each give 2 and pass,
         * while a single one-episode source fails; each episode source's count comes from
         * total_episode.
         */
        boolean hasEnoughEpisodes() {
            int count = 0;
            for (EpisodesInfo episodesInfo : episodes) {
                count += episodesInfo.total_episode;
            }
            return count > 1;
        }

        private EpisodesData() {
        }
    }

    /**
     * 选集列表回调
     */
    private final Map<String/* pageUrl */, IEpisodeListCallback> listCallbacks = new WeakHashMap<>();
    /**
     * Keyed by the episode page URL that was loaded or requested; onJsEpisodesReceived removes and
     * fires the entry when that page reports its pageUrl.
     */
    private final Map<String/* episode url */, IEpisodeUrlCallback> urlCallbacks = new WeakHashMap<>();
    /**
     * 选集缓存
     */
    private final LruCache<String/* pageUrl */, EpisodesData> episodesCache = new LruCache<>(VideoEpisodesHelper.getMaxCacheCount());
    /**
     * 预取下一集开关
     */
    private boolean preloadNextEnabled = false;
    /**
     * 播放结束后自动播放下一集开关
     */
    private boolean autoplayNextEnabled = false;

    /**
     * Switches are read once per process; false and true are passed to CMSServiceUtil as the
     * fallback values for preload and autoplay.
     */
    private VideoEpisodesManager() {
        preloadNextEnabled = CMSServiceUtil.getBoolean("web_video_episodes_preload_next_enable", false);
        autoplayNextEnabled = CMSServiceUtil.getBoolean("web_video_episodes_autoplay_next_enable", true);
    }

    public boolean isPreloadNextEnabled() {
        return preloadNextEnabled;
    }

    public boolean isAutoplayNextEnabled() {
        return autoplayNextEnabled;
    }

    /**
     * Both maps are cleared with the same key, so from urlCallbacks only an entry whose episode
     * URL equals pageUrl is dropped.
     */
    public void removeCallbacks(String pageUrl) {
        if (StringUtils.isNotEmpty(pageUrl)) {
            listCallbacks.remove(pageUrl);
            urlCallbacks.remove(pageUrl);
        }
    }

    /**
     * 从 Sniffer 缓存中查找选集
     */
    private EpisodesData findSnifferEpisodes(String pageUrl, String videoUrl, String videoTitle) {
        // Prefers sniffer data from a listing page whose VIDEO_PAGE section contains pageUrl (the
        // first such entry in the map's iteration order), and only then falls back to the data
        // stored under pageUrl itself.
        Map<String, SnifferData> snifferDataMap = SnifferManager.getInstance().getAllSnifferData();
        SnifferData snifferData = null;
        for (SnifferData data : snifferDataMap.values()) {
            // 有视频页面，且视频界面有一致的。取第一选集所在的视频页
            if (matchesVideoPage(pageUrl, data)) {
                snifferData = data;
                break;
            }
        }
        // 找不到相同的，取同样pageUrl的
        if (snifferData == null) {
            SnifferData data = snifferDataMap.get(pageUrl);
            if (data != null && data.hasVideo()) {
                snifferData = data;
            }
        }
        return buildEpisodesData(pageUrl, videoUrl, videoTitle, snifferData);
    }

    /**
     * The outer loop condition stops at the first section that matched; the inner break only
     * leaves that section's item loop.
     */
    private boolean matchesVideoPage(String pageUrl, SnifferData snifferData) {
        boolean matched = false;
        if (snifferData.hasVideoPage()) {
            for (int i = 0; i < snifferData.getSections().size() && !matched; i++) {
                SnifferSection section = snifferData.getSections().get(i);
                if (section.type == SnifferItem.Type.VIDEO_PAGE) {
                    for (SnifferItem item : section.items) {
                        if (StringUtils.equals(pageUrl, item.pageUrl)) {
                            matched = true;
                            break;
                        }
                    }
                }
            }
        }
        return matched;
    }

    /**
     * Returns null when there is no sniffer data or when all VIDEO and VIDEO_PAGE sections
     * together hold at most one item; a single VIDEO section of three items yields one
     * EpisodesInfo with total_episode 3.
     */
    private EpisodesData buildEpisodesData(String pageUrl, String videoUrl, String videoTitle, SnifferData snifferData) {
        EpisodesData episodesData = null;
        if (snifferData != null) {
            episodesData = new EpisodesData();
            episodesData.pageUrl = pageUrl;
            // 只找 Video 和 VideoPage 分类
            for (SnifferSection section : snifferData.getSections()) {
                SnifferItem.Type type = section.type;
                if (type == SnifferItem.Type.VIDEO || type == SnifferItem.Type.VIDEO_PAGE) {
                    EpisodesInfo episodesInfo = buildEpisodesInfo(pageUrl, videoUrl, videoTitle, section);
                    episodesData.episodes.add(episodesInfo);
                }
            }
            if (!episodesData.hasEnoughEpisodes()) {
                episodesData = null;
            }
        }
        return episodesData;
    }

    /**
     * Turns one sniffer section into an episode source tagged fromType 2, marking at most the
     * first item of this section that matches the playing video. For a matching VIDEO_PAGE item
     * the current videoUrl is also written onto the shared SnifferItem and its deep sniff status
     * set to Success, so resolveSnifferUrl later returns it without sniffing again.
     */
    private EpisodesInfo buildEpisodesInfo(String pageUrl, String videoUrl, String videoTitle, SnifferSection section) {
        EpisodesInfo episodesInfo = new EpisodesInfo();
        episodesInfo.source = section.title;
        episodesInfo.total_episode = section.items.size();
        episodesInfo.fromType = 2;// 来自嗅探
        boolean isMakedCurrent = false;
        for (SnifferItem item : section.items) {
            EpisodesItemInfo episodesItemInfo = new EpisodesItemInfo();
            episodesItemInfo.url = item.pageUrl;
            episodesItemInfo.videoUrl = StringUtils.isNotEmpty(item.url) ? item.url : "";
            episodesItemInfo.name = StringUtils.isNotEmpty(item.extension) ? item.extension : item.title;
            episodesItemInfo.videoTitle = item.title;
            episodesItemInfo.rawItem = item;// 保存 item 的原始实例
            if (!isMakedCurrent) {
                if (item.type == SnifferItem.Type.VIDEO && StringUtils.equals(videoUrl, item.url)) {
                    episodesItemInfo.videoTitle = videoTitle;
                    isMakedCurrent = true;
                } else if (item.type == SnifferItem.Type.VIDEO_PAGE && StringUtils.equals(pageUrl, item.pageUrl)) {
                    episodesItemInfo.videoUrl = videoUrl;
                    episodesItemInfo.videoTitle = videoTitle;
                    item.url = videoUrl;// 将当前视频链接设置到 item 上
                    item.deepSniffStatus = SnifferItem.DeepSniffStatus.Success;// 标记深嗅成功
                    isMakedCurrent = true;
                }
            }
            episodesInfo.episodes.add(episodesItemInfo);
        }
        return episodesInfo;
    }

    /**
     * 接收网页 JS 获取的选集
     */
    public void onJsEpisodesReceived(String pageUrl, String videoUrl, String videoTitle, String videoType, List<EpisodesInfo> episodesList, boolean loadFromChangeEpisode) {
        // The URL callback fires first and is removed, so a page loaded for an episode switch is
        // answered once, even if its list is too short to cache. The list callback is read with
        // get and stays registered, so later pushes for the same page reach it again. An early
        // return here leaves any pending URL callback in place.
        if (!VideoEpisodesHelper.isJsEnabled()) {
            return;
        }
        if (CollectionUtil.isEmpty(episodesList)) {
            return;
        }
        IEpisodeUrlCallback episodeUrlCallback = urlCallbacks.remove(pageUrl);
        if (episodeUrlCallback != null) {
            episodeUrlCallback.onResult(true, pageUrl, videoUrl, videoTitle);
        }
        markCurrentEpisode(episodesList, loadFromChangeEpisode, pageUrl, videoUrl, videoTitle, videoType);
        // Builds a fresh instance, so a cached entry is replaced only when the new list is enough.
        EpisodesData episodesData = new EpisodesData();
        episodesData.pageUrl = pageUrl;
        episodesData.episodes.addAll(episodesList);
        // 只缓存超过一集的信息
        if (episodesData.hasEnoughEpisodes()) {
            episodesCache.put(pageUrl, episodesData);
            IEpisodeListCallback episodesCallback = listCallbacks.get(pageUrl);
            if (episodesCallback != null) {
                episodesCallback.onResult(true, pageUrl, episodesData.episodes);
            }
        }
    }

    /**
     * Tags every source as from the change-episode button (3) or page JS (1) and resets
     * total_episode to the real item count. Only the first item that is curpage or whose url
     * equals pageUrl, searching sources in order, gets the current video's URL, title and type;
     * later sources are left unmarked.
     */
    private void markCurrentEpisode(List<EpisodesInfo> episodesList, boolean loadFromChangeEpisode, String pageUrl, String videoUrl, String videoTitle, String videoType) {
        if (!CollectionUtil.isEmpty(episodesList)) {
            boolean isMakedCurrent = false;
            for (EpisodesInfo episodesInfo : episodesList) {
                episodesInfo.fromType = loadFromChangeEpisode ? 3 : 1;// 从切集按钮获取的选集或者网页JS获取的选集
                episodesInfo.total_episode = episodesInfo.episodes.size();
                if (!isMakedCurrent) {
                    for (EpisodesItemInfo episodesItemInfo : episodesInfo.episodes) {
                        if (episodesItemInfo.curpage || StringUtils.equals(pageUrl, episodesItemInfo.url)) {
                            episodesItemInfo.videoUrl = videoUrl;
                            episodesItemInfo.videoTitle = videoTitle;
                            episodesItemInfo.videoType = videoType;
                            isMakedCurrent = true;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 接口获取选集列表
     *
     * @param callback 选集信息回调
     */
    public void requestEpisodeList2(String pageUrl, String videoUrl, String videoTitle, IEpisodeListCallback callback) {
        // A cache hit hands out a clone, so callers may change items (getNextEpisode sets curpage)
        // without altering the cached lists.
        EpisodesData cache = episodesCache.get(pageUrl);
        if (cache != null) {
            // 返回缓存的克隆对象
            if (callback != null) {
                List<EpisodesInfo> clone = VideoEpisodesHelper.cloneEpisodes(cache.episodes);
                callback.onResult(true, pageUrl, clone);
            }
        } else {
            // Registered before the lookups so a later JS push for this page also reaches the
            // caller; the same callback may therefore fire from sniffer data, from VPS and again
            // from JS.
            listCallbacks.put(pageUrl, callback);

            // 1. 从本地深嗅缓存中查找选集
            if (VideoEpisodesHelper.isSniffEnabled()) {
                EpisodesData episodesData = findSnifferEpisodes(pageUrl, videoUrl, videoTitle);
                if (episodesData != null && episodesData.hasEnoughEpisodes()) {
                    episodesCache.put(pageUrl, episodesData);
                    if (callback != null) {
                        callback.onResult(true, pageUrl, episodesData.episodes);
                    }
                }
            }
            // 2. 请求 VPS 选集
            if (VideoEpisodesHelper.isVpsEnabled()) {
                if (!VideoUtil.shouldSkipVps(pageUrl)) {
                    requestVpsEpisodes(pageUrl, callback);
                }
            }
        }
    }

    /**
     * A VPS failure is reported as a null list, which deliverEpisodeList turns into an
     * unsuccessful result.
     */
    private void requestVpsEpisodes(String pageUrl, IEpisodeListCallback callback) {
        VpsClient.getInstance().requestEpisodesInfo(pageUrl, new IVpsEpisodesInfoCallback() {
            @Override
            public void onVpsRequestFailure(VpsError vpsError) {
                deliverEpisodeList(pageUrl, null, callback);
            }

            @Override
            public void onVpsRequestSuccess(@NonNull List<EpisodesInfo> list) {
                deliverEpisodeList(pageUrl, list, callback);
            }
        });
    }

    /**
     * Success means any non-empty list, even one with a single episode; only lists passing
     * hasEnoughEpisodes are cached. The callback is invoked on failure as well, with false and a
     * null list.
     */
    private void deliverEpisodeList(String pageUrl, List<EpisodesInfo> list, IEpisodeListCallback callback) {
        boolean findSuccess = false;
        if (!CollectionUtil.isEmpty(list)) {
            findSuccess = true;
            for (EpisodesInfo episodesInfo : list) {
                episodesInfo.fromType = 0;// from vps
            }
            EpisodesData episodesData = new EpisodesData();
            episodesData.pageUrl = pageUrl;
            episodesData.episodes.addAll(list);
            // 只缓存超过一集的信息
            if (episodesData.hasEnoughEpisodes()) {
                episodesCache.put(pageUrl, episodesData);
            }
        }
        if (callback != null) {
            callback.onResult(findSuccess, pageUrl, list);
        }
    }


    /**
     * 选集切换
     *
     * @param callback 选集切换后的播放链接信息回调
     */
    public void requestEpisodeVideoUrl2(int playerId, int windowId, int uctype,
                                        String currentUrl, EpisodesInfo episodesInfo, EpisodesItemInfo episodesItemInfo, IEpisodeUrlCallback callback) {
        // Routing by the fromType set when the list was built; any other value does nothing and
        // the callback is never invoked.
        switch (episodesInfo.fromType) {
            case 3:// 切集按钮
                dispatchChangeEpisode(playerId, windowId, uctype, currentUrl, episodesItemInfo, callback);
                break;
            case 2:// 嗅探
                resolveSnifferUrl(episodesItemInfo, callback);
                break;
            case 1:// 网页 JS
                loadEpisodeUrl(episodesItemInfo, callback);
                break;
            case 0:// VPS
                requestEpisodeUrlAsync(episodesItemInfo, callback);
                break;
            default:
                break;
        }
    }

    /**
     * If the item already has a URL it is returned at once; otherwise a deep sniff runs and its
     * result is written back onto the shared SnifferItem. An empty result resets the status to
     * NONE, so a later request sniffs again. Items without a SnifferItem rawItem get no callback.
     */
    private void resolveSnifferUrl(EpisodesItemInfo episodesItemInfo, IEpisodeUrlCallback callback) {
        Object rawItem = episodesItemInfo.rawItem;
        if (rawItem instanceof SnifferItem) {
            SnifferItem item = (SnifferItem) rawItem;
            // 如果有链接地址，则直接返回
            if (StringUtils.isNotEmpty(item.url)) {
                notifyUrlResult(episodesItemInfo.url, callback, item);
            } else {
                // 否则深嗅获取
                SniffDeepManager.getInstance().requestDeepSniff(episodesItemInfo.url, snifferItem -> {
                    item.url = (snifferItem != null ? snifferItem.url : "");
                    item.deepSniffStatus = StringUtils.isEmpty(item.url) ? SnifferItem.DeepSniffStatus.NONE : SnifferItem.DeepSniffStatus.Success;
                    notifyUrlResult(episodesItemInfo.url, callback, snifferItem);
                });
            }
        }
    }

    /**
     * 异步请求 vps 选集链接
     */
    private void requestEpisodeUrlAsync(EpisodesItemInfo episodesItemInfo, IEpisodeUrlCallback callback) {
        // Hands the VPS request to ThreadManager instead of running it on the caller's thread;
        // results come back on the UI thread.
        ThreadManager.post(3, () -> requestVpsVideoUrl(episodesItemInfo, callback));
    }

    /**
     * Uses only the first URL VPS returns; the title joins the episode name and requestFrom with
     * an underscore, so name "Ep 2" from source "x" gives "Ep 2_x". An empty list is treated as a
     * failure with VPS_EPISODES_LIST_SIZE_ZERO.
     */
    private void requestVpsVideoUrl(EpisodesItemInfo episodesItemInfo, IEpisodeUrlCallback callback) {
        VpsClient.getInstance().requestEpisodesVideoInfo(episodesItemInfo.url, new IVpsEpisodesVideoInfoCallback() {
            @Override
            public void onVpsRequestFailure(VpsError vpsError) {
                notifyCallback(callback, false, episodesItemInfo.url, null, null);
            }

            @Override
            public void onVpsRequestSuccess(String requestFrom, @NonNull ArrayList<String> videoUrlList) {
                if (CollectionUtil.isEmpty(videoUrlList)) {
                    onVpsRequestFailure(VpsError.VPS_EPISODES_LIST_SIZE_ZERO);
                } else {
                    String videoUrl = videoUrlList.get(0);
                    String videoTitle = episodesItemInfo.name + "_" + requestFrom;
                    notifyCallback(callback, true, episodesItemInfo.url, videoUrl, videoTitle);
                }
            }

            // The second argument passed in is the episode page URL, matching what the other URL
            // paths report.
            private void notifyCallback(IEpisodeUrlCallback callback, boolean success, String videoUrl, String playerUrl, String videoTitle) {
                if (callback != null) {
                    ThreadManager.runOnUiThread(() -> callback.onResult(success, videoUrl, playerUrl, videoTitle));
                }
            }
        });
    }

    /**
     * Loads the episode page with the change-episode load source; the callback completes when that
     * page's JS reports episodes whose pageUrl equals this URL.
     */
    private void loadEpisodeUrl(EpisodesItemInfo episodesItemInfo, IEpisodeUrlCallback callback) {
        urlCallbacks.put(episodesItemInfo.url, callback);
        UrlLoadParam param = new UrlLoadParam();
        param.url = episodesItemInfo.url;
        param.loadFrom = UrlLoadParam.LOAD_FROM_VIDEO_CHANGE_EPISODE;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
    }

    /**
     * Success needs a non-null item with a non-empty URL; a null item yields false with empty URL
     * and title.
     */
    private void notifyUrlResult(String videoUrl, IEpisodeUrlCallback callback, SnifferItem snifferItem) {
        if (callback != null) {
            callback.onResult(snifferItem != null && StringUtils.isNotEmpty(snifferItem.url), videoUrl, snifferItem != null ? snifferItem.url : "", snifferItem != null ? snifferItem.title : "");
        }
    }

    /**
     * 获取下一集。
     * 如果当前 EpisodesInfo 中没有 curpage，则使用 currentUrl 确定当前集
     */
    public EpisodesItemInfo getNextEpisode(EpisodesInfo episodesInfo, String currentUrl) {
        // The current episode is the first curpage item, else the first whose url equals
        // currentUrl, which is then marked curpage on the passed list. With three episodes and the
        // current one at index 2, index 3 is not below 3 and null is returned. If none is current,
        // indexOf gives -1, so the first episode is returned.
        EpisodesItemInfo nextVideoInfo = null;
        if (episodesInfo != null) {
            EpisodesItemInfo curVideoInfo = null;
            for (EpisodesItemInfo episodesItem : episodesInfo.episodes) {
                if (episodesItem.curpage) {
                    curVideoInfo = episodesItem;
                    break;
                }
            }
            if (curVideoInfo == null) {
                for (EpisodesItemInfo episodesItem : episodesInfo.episodes) {
                    if (TextUtils.equals(episodesItem.url, currentUrl)) {
                        curVideoInfo = episodesItem;
                        episodesItem.curpage = true;
                        break;
                    }
                }
            }
            int index = episodesInfo.episodes.indexOf(curVideoInfo);
            if ((index + 1) < episodesInfo.episodes.size()) {
                nextVideoInfo = episodesInfo.episodes.get(index + 1);
            }
        }
        return nextVideoInfo;
    }


    /**
     * 切换下一集
     */
    public void dispatchChangeEpisode(int playerId, int windowId, int uctype,
                                      String currentUrl, EpisodesItemInfo episodeInfo, IEpisodeUrlCallback callback) {
        // A null callback is not stored; a stored one is keyed by the target episode URL and fires
        // when that page reports back through onJsEpisodesReceived.
        if (callback != null) {
            urlCallbacks.put(episodeInfo.url, callback);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("playerId", playerId);
            jsonObject.put("windowId", windowId);
            jsonObject.put("webViewId", uctype);
            jsonObject.put("currentUrl", currentUrl);
            jsonObject.put("episodeUrl", episodeInfo.url);
        } catch (Throwable e) {
        }
        JsSdkManager.getInstance().dispatchEvent("UCEVT_VideoPlayer_OnChangeEpisode", jsonObject);
    }

    /**
     * 预取下一集
     */
    public void dispatchPreloadEpisode(int playerId, int windowId, int uctype,
                                       String currentUrl, EpisodesItemInfo episodeInfo) {
        // Preload has no callback: the event is sent and nothing here waits for a reply.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("playerId", playerId);
            jsonObject.put("windowId", windowId);
            jsonObject.put("webViewId", uctype);
            jsonObject.put("currentUrl", currentUrl);
            jsonObject.put("episodeUrl", episodeInfo.url);
        } catch (Throwable e) {
        }
        JsSdkManager.getInstance().dispatchEvent("UCEVT_VideoPlayer_OnPreloadEpisode", jsonObject);
    }

    /** Preloads the next episode of the video played (its page's player index given). */
    public void preloadEpisode(String currentUrl, int index, String title, String episodeKey, EpisodesItemInfo next) {
        // The player index is sent as playerId, with window and webView ids both zero.
        dispatchPreloadEpisode(index, 0, 0, currentUrl, next);
    }

    public void dispatchChangeEpisode(String currentUrl, int index, String title, String episodeKey,
                                      EpisodesItemInfo next, IEpisodeUrlCallback callback) {
        // Same mapping as preloadEpisode: index becomes playerId, window and webView ids are zero,
        // and the callback is registered under next.url.
        dispatchChangeEpisode(index, 0, 0, currentUrl, next, callback);
    }

    /** The name the shell presenter calls requestEpisodeVideoUrl2 under. */
    public void requestEpisodeVideoUrl(int playerId, int windowId, int uctype, String currentUrl, EpisodesInfo episodesInfo,
                                       EpisodesItemInfo episodesItemInfo, IEpisodeUrlCallback callback) {
        requestEpisodeVideoUrl2(playerId, windowId, uctype, currentUrl, episodesInfo, episodesItemInfo, callback);
    }
}
