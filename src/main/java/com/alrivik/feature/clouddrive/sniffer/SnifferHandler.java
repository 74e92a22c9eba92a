/*
 * Turns the answers of a sniffing script injected into a web page into SnifferData for one window,
 * and drives the prompts and save actions that follow. startSniff records the page URL and injects
 * the script under a fresh key. handleSniffResult accepts only answers carrying that key, filters
 * and titles their sections, and merges them through applySniffResult. applySniffResult binds the
 * data to the window, may show a banner on the first non-empty result, and notifies the observer.
 * Empty answers fall back to asking the player for its video and to delayed re-injection;
 * whitelisted pages with video also pull an episode list from VpsClient, which replaces the video
 * section. Saving goes through handleSaveAction, which picks the save-to dialog, an immediate save
 * or download of the first item, or the tips panel; clearSniffData and resetState drop the
 * per-page state.
 */
package com.alrivik.feature.clouddrive.sniffer;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.bririlin.browser.R;
import com.uc.sdk.cms.CMSService;
import com.ucweb.common.util.string.Md5Utils;
import com.uc.webview.export.CookieManager;
import com.alrivik.feature.clouddrive.dialog.CloudDriveDialog;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.clouddrive.saveto.SaveToManager;
import com.alrivik.feature.clouddrive.saveto.SaveToPurchasePanelManager;
import com.alrivik.feature.clouddrive.sniffer.cms.SniffBarCmsDataModel;
import com.alrivik.feature.clouddrive.sniffer.cms.SniffToolboxStyleCmsDataModel;
import com.alrivik.feature.clouddrive.sniffer.floatball.IBaseFloatPageView;
import com.alrivik.feature.clouddrive.sniffer.plugin.SniffCommonPlugin;
import com.alrivik.feature.clouddrive.sniffer.tools.SnifferRecentToolsManager;
import com.alrivik.feature.video.util.VideoUtil;
import com.alrivik.feature.video.vps.IVpsEpisodesInfoCallback;
import com.alrivik.feature.video.vps.IVpsEpisodesVideoInfoCallback;
import com.alrivik.feature.video.vps.VpsClient;
import com.alrivik.feature.video.vps.error.VpsError;
import com.alrivik.feature.video.vps.model.response.EpisodesInfo;
import com.alrivik.feature.video.vps.model.response.EpisodesItemInfo;
import com.alrivik.feature.webwindow.Contract;
import com.alrivik.feature.webwindow.WebPageLayer;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.feature.webwindow.messagemanage.IMsgHandler;
import com.alrivik.feature.webwindow.messagemanage.MsgPriority;
import com.alrivik.feature.webwindow.messagemanage.WebToolbarMsgManager;
import com.alrivik.feature.webwindow.nezha.plugin.meta.ForbidVideoCacheMetaHandler;
import com.alrivik.feature.webwindow.nezha.plugin.meta.MetaHandlePlugin;
import com.alrivik.feature.webwindow.nezha.plugin.websave.sniffbanner.SniffBannerManager;
import com.alrivik.feature.webwindow.toolbox.ToolboxSniffStyle;
import com.alrivik.feature.webwindow.view.ActionCallback;
import com.alrivik.feature.webwindow.view.BaseBannerBuilder;
import com.alrivik.feature.webwindow.view.ToolBarPopBanner;
import com.alrivik.feature.webwindow.view.WebPopupsBanner;
import com.alrivik.main.NezhaHelper;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 嗅探结果处理：解析嗅探数据、展示嗅探引导并处理收藏/下载操作。
 */
public class SnifferHandler {

    private static final String TAG = "SnifferHandler";
    /**
     * Called with the merged data at the end of every applySniffResult; when it is null, nobody is
     * told.
     */
    private final SnifferManager.IObserver observer;  // 数据状态变更监听器
    /**
     * Set by startSniff and cleared by resetState. onPlaybackVideoFound adds a player video only
     * while this is set and the window still shows pageUrl, unless play fill is always on.
     */
    private volatile boolean sniffPending = false;
    /**
     * URL the current sniff started on. It names a new SnifferData, seeds the sniff key, supplies
     * the cookie copied onto items, and is the page URL that items without their own fall back to.
     */
    private volatile String pageUrl;       // 当前页面URL
    /**
     * Key of the latest injection; handleSniffResult drops any answer whose sniffer_key differs,
     * so each re-injection makes older pending answers stale. It is null after resetState and
     * empty when pageUrl was empty, and every answer is dropped in both cases.
     */
    private volatile String sniffKey;      // 嗅探调用唯一标识
    /**
     * Merged result for the current page: null until the first parsed result reaches
     * applySniffResult, and null again after resetState.
     */
    private volatile SnifferData snifferData;  // 嗅探结果数据

    /**
     * Handed to the window on clear, so the window receives an empty object rather than null.
     */
    private final SnifferData emptySnifferData = new SnifferData();
    // Banner 选中态，默认选中
    private boolean bannerSelected = true;

    /**
     * Counts injections since the last startSniff, which resets it to 0; scheduleRetryInjection
     * stops once it reaches the CMS maximum. Example with a maximum of 3: the first injection
     * makes it 1, two empty answers retry to 2 and 3, and a third empty answer posts nothing.
     */
    private int injectCount; // script注入次数

    /**
     * Created on the first retry and then reused, so removeRunnable can cancel a pending retry
     * before a new one is posted; it keeps the window of the call that created it.
     */
    private Runnable injectScriptRunnable;

    private final HashSet<String> seenUrls = new HashSet<>();

    // 音频文件扩展名正则
    private static final Pattern AUDIO_EXTENSION_PATTERN = Pattern.compile(
            ".+\\.(aac|aacp|mka|m4a|ogg|mp3|mp2|m2a|mpa|ac3|wma|aea|wav|act|amrlatm|eac3|evo|flac|ape|apl|aif|aiff|aifc|dts)$", Pattern.CASE_INSENSITIVE);

    // VPS请求白名单
    private static final String VPS_WHITELIST_CONFIG_KEY = "cms_res_sniff_vps_host_whitelist";
    /**
     * Used when CMS has no value for the key. Entries are separated by ';', and an entry starting
     * with '*' matches any host ending in the rest of the entry.
     */
    private static final String DEFAULT_VPS_WHITELIST = "*.rr.tv";
    /**
     * Filled lazily on the first isVpsRequestAllowed call and kept for the life of the process, so
     * later CMS changes to the whitelist are not read again.
     */
    private static HashSet<String> vpsHostWhitelist;

    // 剧集条目封装
    static class SniffEpisodeEntry {
        /**
         * Title shown for the episode: 'Show(2)' when the VPS item name is a number, or the bare
         * name otherwise.
         */
        public String title;
        public String url;
        /**
         * Sort key for buildEpisodeItems: the item name parsed as an int, or 0 when it is not a
         * number, so such entries sort before positively numbered ones.
         */
        public int index;

        public SniffEpisodeEntry(String title, String url, int index) {
            this.title = title;
            this.url = url;
            this.index = index;
        }
    }

    SnifferHandler(SnifferManager.IObserver observer) {
        this.observer = observer;
    }

    /** 获取链接类型标签 */
    static String getLinkTypeLabel(String url) {
        // ThunderUrlDecoder forms are checked first, then the magnet and ed2k prefixes
        // case-insensitively; anything else gets the unknown label, including null, empty and
        // plain http URLs.
        if (!TextUtils.isEmpty(url)) {
            if (ThunderUrlDecoder.isSupportedLink(url)) {
                return ThunderUrlDecoder.getLinkName(url);
            }
            if (url.toLowerCase().startsWith("magnet:?")) {
                return "磁力链";
            }
            if (url.toLowerCase().startsWith("ed2k://")) {
                return "电驴链接";
            }
        }
        return "未知链接";
    }

    /** 显示指南面板 */
    private void showTipsPanel(Contract.View webWindow, String styleCode) {
        if (webWindow != null) {
            // Opens the window's sniff panel on its 'tips' page; the show is counted only when
            // there is data to describe.
            webWindow.showSniffPanel("tips");
        }
        if (snifferData != null && !snifferData.isEmpty()) {
            SniffStatHelper.statTipsPanelShow(snifferData, styleCode);
        }
    }

    /** 对嗅探项发起收藏或下载操作，并触发统计上报 */
    private void saveItemWithStats(String styleCode, boolean isFast, ValueCallback<Boolean> callback) {
        // With no data nothing happens and the callback is never called. Otherwise only the first
        // item is acted on, even when more were sniffed.
        if (snifferData != null && !snifferData.isEmpty()) {
            SnifferItem selectedItem = snifferData.getFirstItem();
            // Cloud links go to the cloud save flow; every other type is downloaded, with isFast
            // choosing the fast path.
            if (selectedItem.type == SnifferItem.Type.CLOUD) {
                SnifferHelper.saveToCloud(snifferData, selectedItem, styleCode);
            } else {
                SnifferHelper.downloadItem(selectedItem, styleCode, isFast);
            }
            // 上报统计
            SniffStatHelper.statSaveClick(snifferData, selectedItem, styleCode);
            // Second stat event with fixed arguments: topspeed_style '1' when fast, layout
            // 'banner', and save_all '0' because a single item is saved.
            HashMap<String, String> args = new HashMap<>();
            args.put("topspeed_style", isFast ? "1" : "0");
            args.put("layout", "banner");
            args.put("save_all", "0");
            SniffStatHelper.statSaveClickWithArgs(snifferData, selectedItem, args);
            // The callback gets true once the save or download has been started; no outcome of the
            // save itself is reported.
            if (callback != null) {
                callback.onReceiveValue(true);
            }
        }
    }

    /** 执行保存操作（根据cms配置决定走一键收藏或保存面板），并触发回调 */
    private void handleSaveAction(String styleCode, boolean isFast, boolean hasSelection, Contract.View webWindow, ValueCallback<Boolean> callback) {
        // There are three routes. With manual save enabled in CMS and a selection, the save-to
        // dialog comes first and the save runs from its confirm callback. With only a selection,
        // the item is saved at once, after the plugin loader when it should show. Without a
        // selection the tips panel opens and the callback is not called. Every caller sets
        // hasSelection only for exactly one item and no video page.
        if (CMSServiceUtil.getBooleanConfig("cms_cloud_save_manual_enable", false) && hasSelection) {
            if (snifferData != null && !snifferData.isEmpty()) {
                // A null first item skips the dialog and leaves the callback uncalled.
                SnifferItem selectedItem = snifferData.getFirstItem();
                if (selectedItem != null) {
                    String url = selectedItem.url;
                    String title = selectedItem.title;
                    String pageUrl = selectedItem.pageUrl;
                    String callerFrom = "active_save_to";
                    String refer = "tips";
                    // The dialog gets the item's URL, title, type and display name plus fixed
                    // mode, caller and refer values; the confirm lambda continues in
                    // afterSaveToDialog.
                    SaveToManager.showSaveToDialog(url, title, selectedItem.type.toString(), selectedItem.getDisplayName(), pageUrl, "normal", callerFrom, 1,
                            refer,
                            saveToDialog -> this.afterSaveToDialog(styleCode, isFast, callback, saveToDialog),
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Only records a stat under the same refer; the save itself
                                    // runs from the confirm lambda.
                                    SniffStatHelper.statSaveToDialogDismiss(refer);
                                }
                            }
                    );
                }
            }
        } else if (hasSelection) {
            // When the plugin should show, it first plays its loading state for the default
            // duration and the save starts in onFinishLoad; otherwise the save starts right away.
            if (SniffCommonPlugin.shouldShowPlugin()) {
                SniffCommonPlugin sniffCommonPlugin = new SniffCommonPlugin();
                sniffCommonPlugin.loadWithDefaultDuration("正在启用云收藏", "tips",
                        new SniffCommonPlugin.IPluginLifeCycleCallback() {
                            @Override
                            public void onFinishLoad() {
                                saveItemWithStats(styleCode, isFast, callback);
                            }
                        });
            } else {
                this.saveItemWithStats(styleCode, isFast, callback);
            }
        } else {
            this.showTipsPanel(webWindow, styleCode);
        }
    }

    /**
     * Runs once the save-to dialog reports confirmation and repeats the immediate-save branch of
     * handleSaveAction, so the item is saved with the same style code and fast flag.
     */
    private void afterSaveToDialog(String styleCode, boolean isFast, ValueCallback callback, CloudDriveDialog saveToDialog) {
        if (SniffCommonPlugin.shouldShowPlugin()) {
            SniffCommonPlugin sniffCommonPlugin = new SniffCommonPlugin();
            sniffCommonPlugin.loadWithDefaultDuration("正在启用云收藏", "tips", new SniffCommonPlugin.IPluginLifeCycleCallback() {
                @Override
                public void onFinishLoad() {
                    saveItemWithStats(styleCode, isFast, callback);
                }
            });
        } else {
            this.saveItemWithStats(styleCode, isFast, callback);
        }
    }

    /** 播放补全功能：视频无法嗅探时向播放器获取视频信息并添加Item */
    private void requestPlayResourceFill(Contract.View webWindow) {
        // Dispatched synchronously, so whatever handler answers has set vMsg.obj by the time
        // dispatch returns. Anything other than a Map means no video is added.
        Message vMsg = Message.obtain();
        vMsg.what = MessageDef.MSG_GET_WINDOW_VIDEO_INFO;
        vMsg.arg1 = webWindow.getID();
        // The window id goes both into arg1 and into the bundle, and the page URL goes under
        // 'p_url'.
        vMsg.getData().putInt("v_win_id", webWindow.getID());
        vMsg.getData().putString("p_url", webWindow.getUrl());
        MsgDispatcher.getInstance().dispatchMessageSync(vMsg);

        if (vMsg.obj instanceof Map) {
            Map<String, String> map = (Map) vMsg.obj;
            String isTitleBlock = map.get("title_block");
            String videoUrl = map.get("v_url");  // 播放资源地址
            // A title_block of '1' suppresses the item entirely. Otherwise a non-empty v_url
            // becomes one video or audio item, and an empty p_url or v_title is later replaced by
            // the window's URL and title.
            if (!StringUtils.equals(isTitleBlock, "1")) {
                if (StringUtils.isNotEmpty(videoUrl)) {
                    addSingleVideoItem(webWindow, videoUrl, map.get("p_url"), map.get("v_title"));
                }
            }
        }
    }

    /** 构造剧集项并交由播放面板处理 */
    private void buildEpisodeItems(Contract.View webWindow, List<SniffEpisodeEntry> episodes) {
        // Nothing is built for a null or empty list, or when the window is gone.
        if (episodes == null || episodes.size() == 0 || webWindow == null) {
            return;
        }
        if (episodes.size() > 1) {
            // Orders by the parsed episode number, so indexes 3, 1, 2 become 1, 2, 3; non-numeric
            // names carry index 0 and land first.
            Collections.sort(episodes, new Comparator<SniffEpisodeEntry>() {
                @Override
                public int compare(SniffEpisodeEntry o1, SniffEpisodeEntry o2) {
                    return o1.index - o2.index;
                }
            });
        }
        // Only URL and title are carried over; type and the other fields keep SnifferItem's
        // defaults.
        List<SnifferItem> items = new ArrayList<>();
        for (SniffEpisodeEntry episode : episodes) {
            SnifferItem item = new SnifferItem();
            item.url = episode.url;
            item.title = episode.title;
            items.add(item);
        }
        // applyVideoItems runs later through ThreadManager.post, not inside the VPS callback that
        // called this method.
        ThreadManager.post(new Runnable() {
            @Override
            public void run() {
                applyVideoItems(webWindow, items);
            }
        });
    }

    /** VPS请求白名单校验 */
    private static boolean isVpsRequestAllowed(String url) {
        // A parsable URL with a host is required. URI.create failures are swallowed and treated
        // like a missing host, so the answer is false.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String pageHost = "";
        try {
            URI pageUrlCreator = URI.create(url);
            pageHost = pageUrlCreator.getHost();
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(pageHost)) {
            return false;
        }
        // Loaded once: the CMS value, or the default, is split on ';' into the static set.
        if (vpsHostWhitelist == null) {
            vpsHostWhitelist = new HashSet<>();
            String config = CMSService.getInstance().getParamConfig(VPS_WHITELIST_CONFIG_KEY, DEFAULT_VPS_WHITELIST);
            if (StringUtils.isNotEmpty(config)) {
                String[] whitelist = config.split(";");
                if (whitelist.length > 0) {
                    Collections.addAll(vpsHostWhitelist, whitelist);
                }
            }
        }
        if (!CollectionUtil.isEmpty(vpsHostWhitelist)) {
            for (String item : vpsHostWhitelist) {
                // Entries without a dot are ignored. A '*' entry loses its star and is matched as
                // a case-sensitive suffix: '*.example.com' accepts 'm.example.com' but not
                // 'example.com'. Other entries must equal the host, ignoring case.
                if (!TextUtils.isEmpty(item) && item.contains(".")) {
                    if (item.startsWith("*")) {
                        if (pageHost.endsWith(item.substring(1))) {
                            return true;
                        }
                    } else if (pageHost.equalsIgnoreCase(item)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** 判断是否为直接HTTP链接 */
    static boolean isDirectHttpItem(SnifferItem item) {
        // Video pages and cloud links are never direct. Any other item counts when the feature
        // switch is on and its URL starts with 'http', which also covers https.
        if (item != null && item.type != SnifferItem.Type.VIDEO_PAGE && item.type != SnifferItem.Type.CLOUD && SnifferHelper.isDirectHttpEnabled()) {
            return StringUtils.startsWith(item.url, "http");
        }
        return false;
    }

    /** 判断当前页面是否命中黑名单或开关关闭 */
    private boolean isUrlBlacklisted(WebWindow webWindow, String pageUrl) {
        // 功能未开启 命中URL黑名单 播放器设置关闭视频缓存自解析
        if (webWindow.getSwitcher().sniffDisabled) {
            // A window whose switcher has sniffing off, for example after the page declared
            // meta_disable, is treated like a blacklisted one.
            return true;
        }
        // An empty page URL or the 'ext:lp:home' page falls through to the final true and is
        // always refused; only other pages reach the meta and host checks.
        if (!TextUtils.isEmpty(pageUrl) && !pageUrl.equals("ext:lp:home")) {
            MetaHandlePlugin nzMetaHandlePlugin = NezhaHelper.getPlugin(webWindow, MetaHandlePlugin.class);
            if (nzMetaHandlePlugin != null) {
                // A page meta that forbids video caching also stops sniffing.
                ForbidVideoCacheMetaHandler metaHandler = nzMetaHandlePlugin.getHandler(ForbidVideoCacheMetaHandler.class);
                if (metaHandler != null && metaHandler.isForbidden()) {
                    return true;
                }
            }
            // Host of the page, compared by substring below.
            String currentUrl = URLUtil.getHost(pageUrl);
            String blacklist = CMSService.getInstance().getParamConfig("sniff_url_black_list",
                    "*.bilibili.com;*.weibo.cn;*.baidu.com;*.hupu.com;*.huya.com;*.twitter.com;*.youku.com;*.sohu.com;*.qq" +
                            ".com;*.iqiyi" +
                            ".com;*.163.com;*.sina.cn;m.youlai.cn;*.jd.com;*.taobao.com;*.58.com;*.suning.com;*.uc.cn;*.sm.cn;*.toutiao.com;*.qq.com");
            if (StringUtils.isNotEmpty(blacklist)) {
                Set<String> blacklistUrls = splitBlacklist(blacklist);
                for (String blackUrl : blacklistUrls) {
                    if (currentUrl.contains(blackUrl.replace("*", ""))) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    /** 判断是否非HTTP链接（Magnet / ED2K等） */
    private boolean isNonHttpLink(String url) {
        return !TextUtils.isEmpty(url) && !url.startsWith("http");
    }

    /** 判断URL是否为音频类型 */
    private static boolean isAudioUrl(String url) {
        // Only the file-name part is tested. The pattern needs at least one character before the
        // dot and an audio extension at the very end, ignoring case: 'song.MP3' matches,
        // 'song.mp3.txt' does not.
        url = URLUtil.getFileName(url);
        return AUDIO_EXTENSION_PATTERN.matcher(url).find();
    }

    /** 是否允许嗅探云盘以外的资源（当前固定为否） */
    private boolean isSniffAllowed(Contract.View webWindow) {
        // Because this returns false, handleSniffResult keeps only cloud sections and
        // onPlaybackVideoFound returns at once.
        return false;
    }

    /** 当前顶层网页窗口是否未铺满 */
    private boolean hasFloatingTopWindow() {
        // One-element array so the anonymous callback can write the result; it is read after
        // sendMessageSync returns, and stays false if no top window is reported.
        boolean[] hasFloatWindow = new boolean[]{false};
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW, new ValueCallback<AbsWindow>() {
            @Override
            public void onReceiveValue(AbsWindow value) {
                checkWindowNotFillParent(hasFloatWindow, value);
            }
        });
        return hasFloatWindow[0];
    }

    /** 执行JS嗅探脚本注入 */
    private void injectSnifferScriptDelayed(Contract.View webWindow) {
        // Body of the retry runnable; it injects at once, and the delay comes from postDelayed in
        // scheduleRetryInjection.
        injectSnifferScript(webWindow);
    }

    /**
     * Sets the flag only for a WebWindow whose page layer exists and whose web view does not fill
     * its parent; any other window leaves the flag unchanged.
     */
    private static void checkWindowNotFillParent(boolean[] hasFloatWindow, AbsWindow value) {
        if (value instanceof WebWindow) {
            WebPageLayer pageLayer = ((WebWindow) value).getWebPageLayer();
            if (pageLayer != null && !pageLayer.isWebViewFillParent()) {
                hasFloatWindow[0] = true;
            }
        }
    }

    /**
     * Runs after the bubble has collapsed: the count badge hidden by showSaveToFloatBar is shown
     * again, and the float bar manager is told the page is no longer visible.
     */
    private static void restoreFloatBall(WebPageLayer webPageLayer, Contract.View webView) {
        webPageLayer.setFloatBallCountTextVisibility(View.VISIBLE);
        SniffFloatBarManager.Companion.getInstance().onPageVisibilityChanged(webView, false);
    }

    private static void packUpBubbleLater(WebPageLayer webPageLayer, Contract.View webView) {
        // Collapses the save-to bubble and restores the ball in the completion callback, so the
        // badge comes back only after the collapse.
        webPageLayer.packUpSniffFloatPageBubble(() -> restoreFloatBall(webPageLayer, webView));
    }

    /** 判断当前是否所有条目已选中 */
    static boolean areAllItemsChecked(List<SnifferItem> snifferItems) {
        // Null gives false, but an empty list gives true because no item fails the check.
        if (snifferItems != null) {
            for (SnifferItem snifferItem : snifferItems) {
                if (!snifferItem.isFavorite) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /** 解析黑名单配置字符串 */
    private Set<String> splitBlacklist(String cmsBlackList) {
        // Splits on ';' into a set, so duplicate entries collapse; an empty string gives an empty
        // set.
        Set<String> result = new HashSet<>();
        if (!TextUtils.isEmpty(cmsBlackList)) {
            String[] items = cmsBlackList.split(";");
            if (items != null) {
                Collections.addAll(result, items);
            }
        }
        return result;
    }

    /** 请求VPS剧集列表并回填至面板 */
    private void requestVpsEpisodes(WeakReference<Contract.View> webWindowRef, String url) {
        // Stops if the window has already been collected.
        if (webWindowRef.get() == null) {
            return;
        }
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            // The list is requested only for the page the window still shows, and not for URLs
            // that VideoUtil says to skip.
            if (url.equalsIgnoreCase(webWindowRef.get().getUrl()) && !VideoUtil.shouldSkipVps(url)) {
                VpsClient.getInstance().requestEpisodesInfo(url, new IVpsEpisodesInfoCallback() {

                    @Override
                    public void onVpsRequestSuccess(@NonNull List<EpisodesInfo> episodesInfo) {
                        // Only the first EpisodesInfo is used. Each callback re-checks that the
                        // window is alive and still on the same URL before touching it.
                        if (episodesInfo.size() == 0) {
                            return;
                        }
                        if (webWindowRef.get() != null && url.equalsIgnoreCase(webWindowRef.get().getUrl())) {
                            EpisodesInfo episode = episodesInfo.get(0);
                            List<EpisodesItemInfo> items = episode.episodes;

                            if (items != null && items.size() > 0) {
                                // totalCount and parseCount let the per-episode callbacks agree on
                                // which answer is last; each answer, success or failure,
                                // increments parseCount exactly once.
                                int totalCount = items.size();
                                AtomicInteger parseCount = new AtomicInteger(0);
                                List<SniffEpisodeEntry> entries = new ArrayList<>();
                                for (EpisodesItemInfo item : items) {
                                    VpsClient.getInstance().requestEpisodesVideoInfo(item.url, new IVpsEpisodesVideoInfoCallback() {
                                        // The last answer, failed or not, builds the list while the
                                        // page still shows the sniffed url.
                                        private void buildIfLast(int count) {
                                            if (totalCount == count) {
                                                if (entries.size() > 0 && webWindowRef.get() != null) {
                                                    if (url.equalsIgnoreCase(webWindowRef.get().getUrl())) {
                                                        buildEpisodeItems(webWindowRef.get(), entries);
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onVpsRequestFailure(VpsError vpsError) {
                                            int count = parseCount.incrementAndGet();
                                            buildIfLast(count);
                                        }

                                        @Override
                                        public void onVpsRequestSuccess(String title,
                                                                        @NonNull ArrayList<String> videos) {
                                            int count = parseCount.incrementAndGet();
                                            // An episode with no video URL, or one answering after
                                            // the window changed page, adds nothing but still
                                            // counts toward the last answer.
                                            if (videos.size() > 0) {
                                                if (webWindowRef.get() != null &&
                                                        url.equalsIgnoreCase(webWindowRef.get().getUrl())) {
                                                    // Example: title 'Show' with item name '2' gives
                                                    // 'Show(2)' and index 2; name 'Trailer' fails to
                                                    // parse, giving title 'Trailer' and index 0. Only
                                                    // the first video URL of each episode is kept.
                                                    String videoTitle;
                                                    int index = 0;
                                                    try {
                                                        index = Integer.parseInt(item.name);
                                                        videoTitle = title + "(" + item.name + ")";
                                                    } catch (Throwable e) {
                                                        videoTitle = item.name;
                                                    }
                                                    entries.add(new SniffEpisodeEntry(videoTitle, videos.get(0), index));
                                                }
                                            }
                                            buildIfLast(count);
                                        }
                                    });
                                }
                            }
                        }
                    }

                    // A failed list request ends the flow with no change to the data.
                    @Override
                    public void onVpsRequestFailure(VpsError vpsError) {
                    }
                });
            }
        }
    }

    /** 清除当前嗅探数据及浮层状态 */
    public void clearSniffData(Contract.View webWindow, String currentUrl) {
        // A non-empty currentUrl equal to the data's name, which is the page it was sniffed on,
        // keeps the data untouched; a null currentUrl always clears.
        if (currentUrl != null) {
            if (!TextUtils.isEmpty(currentUrl) && snifferData != null && TextUtils.equals(currentUrl,
                    snifferData.getName())) {
                return;
            }
        }
        // Pending deep sniffs of the old items are cancelled before resetState drops the
        // reference.
        SniffDeepManager.getInstance().cancelSniffItems(snifferData);
        resetState();

        // The banner is dismissed even when no window is given; only the window binding needs one.
        SniffBannerManager.getInstance().dismiss();
        if (webWindow == null) {
            return;
        }
        // The window gets the shared empty data instead of null.
        webWindow.setSniffData(emptySnifferData);
    }

    private void injectSnifferScript(Contract.View webWindow) {
        // Each injection substitutes a fresh key for every '#SNIFFER_KEY#' in the script, so
        // answers from an earlier injection no longer match sniffKey. injectCount counts every
        // injection, retries included.
        String script = SnifferScript.getInstance().getScript();
        sniffKey = generateSniffKey();
        webWindow.evaluateJavascriptInAllFrame(script.replaceAll("#SNIFFER_KEY#", sniffKey), null);
        injectCount++;
    }

    /** 更新嗅探数量标题在exFloatBar中 */
    private void setSniffBarTitle(WebPageLayer webPageLayer) {
        // The count as text is searched for in the CMS title to find the span to colour: for 3
        // items and the title 'Found 3 files', the span runs from 6 to 7. Any exception while
        // building or setting the title is ignored.
        String itemCountStr = snifferData.getItemCount() + "";
        try {
            String title = SniffBarCmsDataModel.getInstance().getCollectTitle(itemCountStr);
            if (StringUtils.isNotEmpty(title)) {
                int start = title.indexOf("" + itemCountStr);
                webPageLayer.setSniffFloatBarTitle(
                        title,
                        ResHelper.getColor("Button_Blue"),
                        start,
                        start + (itemCountStr.length())
                );
            }
        } catch (Exception ignored) {
        }
    }

    /** 工具箱嗅探气泡 */
    private void showToolboxBanner(Contract.View webWindow, SnifferData snifferData) {
        // Only the visible WebWindow gets the bubble; the work happens in the handler's onShow,
        // registered below with SNIFFER_AUTHORIZE priority.
        if (webWindow instanceof WebWindow && webWindow.isCurrentWindow()) {
            WebWindow window = (WebWindow) webWindow;
            IMsgHandler msgHandler = new IMsgHandler() {

                @Override
                public boolean onShow() {
                    ToolBarPopBanner.Builder builder = new ToolBarPopBanner.Builder()
                            .setTitle(SniffToolboxStyleCmsDataModel.getInstance().getBannerTitle())
                            .setSubtitle(SniffToolboxStyleCmsDataModel.getInstance().getBannerSubTitle())
                            .setButtonText("立即开启")
                            .setIcon(SnifferHelper.getToolboxBannerIcon())
                            .setShowLoading(true);
                    // 'blue_bg' recolours text, button and loading indicator for a blue
                    // background. 'image_bg' uses the CMS image only when its path is non-empty.
                    // Any other style keeps the builder defaults.
                    String bannerStyle = SniffToolboxStyleCmsDataModel.getInstance().getPopoverStyle();
                    if (StringUtils.equals("blue_bg", bannerStyle)) {
                        builder.setButtonTextColor(ResHelper.getColor("popups_view_title_ffffff"))
                                .setButtonBgColor(ResHelper.getColor("popups_view_bg_FF0D53FF"))
                                .setSubtitleColor(ResHelper.getColor("popups_view_bg_FF0D53FF"))
                                .setTitleColor(ResHelper.getColor("popups_view_title_ffffff"))
                                .setTitleIconColor(ResHelper.getColorWithAlpha("popups_view_title_ffffff", 1.0f))
                                .setLoadingColor(ResHelper.getColor("popups_view_title_ffffff"))
                                .setLoadingLottie("lottie/popup_banner_loading_white")
                                .setShowArrow(false)
                                .setLoadingTrackColor(ResHelper.getColorWithAlpha("White_Constant", 0.5f))
                                .setLoadingBgColor(ResHelper.getColor("popups_view_title_ffffff"));
                    } else if (StringUtils.equals("image_bg", bannerStyle) && StringUtils.isNotEmpty(SniffToolboxStyleCmsDataModel.getInstance().getPopoverBgImagePath())) {
                        builder.setBgImage(SniffToolboxStyleCmsDataModel.getInstance().getPopoverBgImagePath());
                    }
                    // 顶层网页窗口未铺满时才展示气泡
                    if (hasFloatingTopWindow()) {
                        // Shown without delay. When show returns true, the window's float ball is
                        // hidden. onShow returns true whenever the top window is not full size,
                        // even if show itself refused.
                        if (SniffBannerManager.getInstance().show(window, 0L, true, builder, new ActionCallback() {

                            @Override
                            public void onShow() {
                                SniffStatHelper.statToolboxBanner("show");
                                // Hides the float ball of whichever web window is on top at that
                                // moment.
                                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW, new ValueCallback<AbsWindow>() {
                                    @Override
                                    public void onReceiveValue(AbsWindow value) {
                                        if (value instanceof WebWindow) {
                                            ((WebWindow) value).hideSniffFloatBall();
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onClose() {
                                SniffStatHelper.statToolboxBanner("close");
                                if (window != null) {
                                    SnifferHelper.onToolboxBannerClose(window);
                                }
                            }

                            @Override
                            public void onClickPositive() {
                                SniffStatHelper.statToolboxBanner("click");
                            }

                            @Override
                            public void onLoadingFinish() {
                                // When loading ends, the save starts by itself. It uses the same
                                // single-item selection and VIP fast check as
                                // saveCurrentSniffItem, then calls handleSaveAction with the large
                                // style code and no callback.
                                SnifferHelper.recordEntry("tips");
                                boolean showFindType = false;
                                if (SnifferHelper.isCloudSaveEnabled()) {// 开启云收藏
                                    // 单个+非页面
                                    showFindType = snifferData != null && snifferData.getItemCount() == 1 &&
                                            !snifferData.hasVideoPage();
                                }
                                boolean autoPlay = false;
                                if (showFindType && snifferData != null && !snifferData.isEmpty() && snifferData.hasVideo()) {
                                    if (SnifferHelper.isFastCloudEnabled()
                                            && MemberModel.getInstance().isVip()) {
                                        autoPlay = true;
                                    }
                                }
                                handleSaveAction(getStyleCode(true), autoPlay, showFindType, webWindow, null);

                            }

                            @Override
                            public void onDismiss(WebPopupsBanner.DismissType dismissType) {
                                // After the bubble goes, the top window's float ball comes back
                                // only with toolbox linkage on and a web view that does not fill
                                // its parent.
                                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW, new ValueCallback<AbsWindow>() {
                                    @Override
                                    public void onReceiveValue(AbsWindow value) {
                                        if (value instanceof WebWindow) {
                                            WebWindow webWindow = (WebWindow) value;
                                            if (webWindow.getWebPageLayer() != null && SnifferHelper.isToolboxLinkageEnabled() &&
                                                    !webWindow.getWebPageLayer().isWebViewFillParent()) {
                                                webWindow.getWebPageLayer().showSniffFloatBall(false);
                                            }
                                        }
                                    }
                                });

                            }
                        })) {
                            if (window != null) {
                                window.hideSniffFloatBall();
                            }
                        }
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean withLottie() {
                    // Whether the toolbar plays its lottie comes from the CMS linkage flag, which
                    // defaults to off.
                    return CMSServiceUtil.getBooleanConfig("cms_toolbox_sniff_linkage", false);
                }

                @Override
                public ToolboxSniffStyle lottieType() {
                    return ToolboxSniffStyle.SNIFF;
                }

                @Override
                public int priority() {
                    return MsgPriority.SNIFFER_AUTHORIZE;
                }

                @Override
                public void dismiss() {
                    SniffBannerManager.getInstance().dismiss();
                }
            };
            WebToolbarMsgManager.getInstance().addMsgHandler(webWindow, msgHandler);

        }
    }

    /** 嗅探banner引导 */
    private void showSniffBanner(Contract.View webWindow, boolean showVideoUI) {
        //通知嗅探工具箱生效
        SnifferRecentToolsManager.recordToolUsed(65);

        //工具箱联动开启时走工具箱气泡
        if (SnifferHelper.isToolboxLinkageEnabled()) {
            // Toolbox linkage takes precedence over the collect float bar, which in turn replaces
            // the classic banner; both return before the lifetime caps below are checked.
            showToolboxBanner(webWindow, snifferData);
            return;
        }
        if (SniffBarCmsDataModel.getInstance().isCollectFuncEnabled()) {
            showSaveToFloatBar(webWindow);
            return;
        }
        // Any banner still up from before is dismissed first.
        SniffBannerManager.getInstance().dismiss();
        // Shown only while the user setting is on and both lifetime caps hold. With the defaults 5
        // and 3, after five shows or three close-button closes in this process, the handler still
        // registers but onShow returns false.
        boolean show = SettingModel.getInstance().getBoolean("web_page_sniffer", true);
        //cms参数获取
        int maxShowCount = getBannerMaxShowCount();
        if (bannerShowCount >= maxShowCount) {
            show = false;
        }
        int maxCloseCount = getBannerMaxCloseCount();
        if (bannerCloseCount >= maxCloseCount) {
            show = false;
        }
        // The save-to part appears only with cloud save on and exactly one item that is not a
        // video page.
        boolean showSaveToPart = false;
        if (SnifferHelper.isCloudSaveEnabled()) {// 开启云收藏
            // 单个+非页面
            showSaveToPart = snifferData != null && snifferData.getItemCount() == 1 && !snifferData.hasVideoPage();
        }
        // Effectively final copies for the anonymous handler, so it sees the values from
        // registration time rather than from when onShow runs.
        boolean finalShowSaveToPart = showSaveToPart;
        boolean finalShow = show;
        IMsgHandler msgHandler = new IMsgHandler() {

            @Override
            public boolean onShow() {
                // Returns false without showing anything when sniffing is off or a cap is reached.
                if (!finalShow) {
                    return false;
                }
                // Always the large style here.
                showSniffBannerTip(webWindow, showVideoUI, finalShowSaveToPart, true);
                return true;
            }

            @Override
            public boolean withLottie() {
                return CMSServiceUtil.getBooleanConfig("cms_toolbox_sniff_linkage", false);
            }

            @Override
            public ToolboxSniffStyle lottieType() {
                return ToolboxSniffStyle.SNIFF;
            }

            @Override
            public int priority() {
                return MsgPriority.SNIFF;
            }

            @Override
            public void dismiss() {
                SniffBannerManager.getInstance().dismiss();
            }
        };

        WebToolbarMsgManager.getInstance().addMsgHandler(
                webWindow, msgHandler
        );
    }

    /**
     * 展示 SaveTo 浮条
     */
    private void showSaveToFloatBar(Contract.View webWindow) {
        // Needs data and a page layer whose float page is showing; the bubble is not expanded over
        // the AUTHORIZE style.
        if (snifferData != null && !snifferData.isEmpty()) {
            WebPageLayer webPageLayer = webWindow.getWebPageLayer();
            if (webPageLayer != null) {
                if (!webPageLayer.sniffFloatPageOnShowing() || webPageLayer.getSniffFloatBarStyle() == IBaseFloatPageView.FloatBarStyle.AUTHORIZE) {
                    return;
                }
                // Marks the page visible to the float bar manager; restoreFloatBall reverses this
                // after the bubble collapses.
                SniffFloatBarManager.Companion.getInstance().onPageVisibilityChanged(webWindow, true);
                // 设置文案
                webPageLayer.setSniffFloatBarSubtitle(SniffBarCmsDataModel.getInstance().getCollectSubtitle());
                // 设置标题
                setSniffBarTitle(webPageLayer);
                // 设置样式
                webPageLayer.expandSniffFloatPageBubble(true, IBaseFloatPageView.FloatBarStyle.SAVE_TO);
                // 隐藏数字角标
                webPageLayer.setFloatBallCountTextVisibility(View.GONE);
                // 倒计时
                ThreadManager.postDelayed(() -> packUpBubbleLater(webPageLayer, webWindow), SniffBarCmsDataModel.getInstance().getCollectDelayMillis());
            }
        }
    }

    /** 空链接及"null"统一为空串 */
    private String sanitizeUrl(String rawUrl) {
        // Empty input and the literal text 'null', which org.json's optString returns for a JSON
        // null, both become an empty string, so later checks treat the item as having no link.
        if (StringUtils.isEmpty(rawUrl) || StringUtils.equals(rawUrl, "null")) {
            return "";
        }
        return rawUrl;
    }

    private void refreshSaveToFloatBar(Contract.View webWindow) {
        // Only refreshes the count in the title when the float bar is already in SAVE_TO style; it
        // never opens the bar.
        if (snifferData == null || snifferData.isEmpty()) {
            return;
        }
        WebPageLayer webPageLayer = webWindow.getWebPageLayer();
        if (webPageLayer != null && webPageLayer.getSniffFloatBarStyle() == IBaseFloatPageView.FloatBarStyle.SAVE_TO) {
            setSniffBarTitle(webPageLayer);
        }
    }

    private void applySniffResult(Contract.View webWindow, List<SnifferSection> sections) {
        // SaveToPurchasePanelManager is reset on every merge, before the data changes.
        SaveToPurchasePanelManager.reset();
        // 合并嗅探到的数据
        boolean firstTimeSniff = false;
        // The first result of a page creates the data, named after pageUrl; clearSniffData
        // compares that name to decide whether to keep the data.
        if (snifferData == null) {
            snifferData = new SnifferData();
            snifferData.setName(pageUrl);
            firstTimeSniff = true;
        }
        // Later results merge into the same object, so sections accumulate until clearSniffData.
        snifferData.mergeSections(sections);

        // 绑定到web层
        webWindow.setSniffData(snifferData);

        // 无数据时隐藏悬浮按钮
        if (snifferData.isEmpty()) {
            // An empty merge hides the ball even if the window showed one before.
            webWindow.hideSniffFloatBall();
        }
        // 当前窗口才展示banner
        if (firstTimeSniff && webWindow.isCurrentWindow() && !snifferData.isEmpty()) {
            // The banner path runs once per page, on the first merge, only for the visible window
            // and only with data.
            if (SnifferHelper.isBannerDisabled()) {
                // banner不显示
            } else {
                boolean showVideoUI = snifferData.hasVideo();
                showSniffBanner(webWindow, showVideoUI);
            }
        }
        // The observer gets the same merged object each time, after the window and the bar are
        // updated.
        refreshSaveToFloatBar(webWindow);
        if (observer != null) {
            observer.onDataUpdate(snifferData);
        }
    }

    private void addSingleVideoItem(Contract.View webWindow, String url, String pageUrl, String title) {
        // Audio is told from the URL's file extension and is dropped when audio sniffing is off.
        String webUrl = webWindow.getUrl();
        SnifferItem.Type type = isAudioUrl(url) ? SnifferItem.Type.AUDIO : SnifferItem.Type.VIDEO;
        if(type==SnifferItem.Type.AUDIO&&!SnifferHelper.isAudioSniffEnabled()){
            return;
        }
        SnifferItem snifferItem = new SnifferItem();
        snifferItem.type = type;
        snifferItem.url = url;
        // An empty pageUrl or title falls back to the window's current URL and title.
        snifferItem.pageUrl = !StringUtils.isNotEmpty(pageUrl) ? webUrl : pageUrl;
        snifferItem.title = !StringUtils.isNotEmpty(title) ? webWindow.getTitle() : title;
        snifferItem.mimeType = CookieManager.getInstance().getCookie(webUrl);
        snifferItem.isDownloadable = isNonHttpLink(url);
        // 用原链接获取后缀
        String brief = getFileExtension(resolveLinkName(url));
        snifferItem.cloudId = brief;
        // 非http链接不拼接后缀
        if (!snifferItem.isDownloadable && StringUtils.isNotEmpty(brief)) {
            String suffix = "." + brief;
            if (!snifferItem.title.endsWith(suffix)) {
                snifferItem.title = snifferItem.title + suffix;
            }
        }
        // The single item goes through applySniffResult inside a one-section list, just like
        // parsed results.
        String sectionTitle = SnifferItem.Type.VIDEO == type ? "视频" : "音频";
        SnifferSection section = createSection(snifferItem.type, sectionTitle);
        section.addItems(Collections.singletonList(snifferItem));
        applySniffResult(webWindow, Collections.singletonList(section));
    }

    private void scheduleRetryInjection(Contract.View webWindow) {
        // Retries only with the switch on, only while the page has no data, and only below the CMS
        // maximum count; removing first keeps at most one of these runnables pending.
        if (SnifferHelper.isRetryInjectEnabled()) {
            if (injectScriptRunnable == null) {
                injectScriptRunnable = () -> injectSnifferScriptDelayed(webWindow);
            }
            if (snifferData == null || snifferData.isEmpty()) {
                if (injectCount < SnifferHelper.getMaxRetryInjectCount()) {
                    ThreadManager.removeRunnable(injectScriptRunnable);
                    ThreadManager.postDelayed(injectScriptRunnable, SnifferHelper.getRetryInjectDelay());
                }
            }
        }
    }

    private void requestFallbackIfNeeded(Contract.View webWindow) {
        // Asks the player only when play fill is on and nothing has been found yet.
        if (SnifferHelper.isPlayFillEnabled()) {
            if (snifferData == null || snifferData.isEmpty()) {
                requestPlayResourceFill(webWindow);
            }
        }
    }

    private void resetState() {
        // Clearing sniffKey and pageUrl makes every later answer fail the key check until
        // startSniff runs again.
        sniffPending = false;
        snifferData = null;
        sniffKey = null;
        pageUrl = null;
    }

    private SnifferSection createSection(SnifferItem.Type type, String title) {
        SnifferSection section = new SnifferSection();
        section.type = type;
        section.title = title;
        return section;
    }

    private boolean isBlockAllTypeItems() {
        return CMSServiceUtil.getBooleanConfig("cms_sniffer_block_all_type_item", true);
    }

    private String generateSniffKey() {
        // An empty page URL yields an empty key, which handleSniffResult always rejects.
        if (TextUtils.isEmpty(pageUrl)) {
            return "";
        }
        // MD5 of the current time in milliseconds followed by the page URL, so two injections on
        // one page get different keys unless they fall in the same millisecond.
        return Md5Utils.getMD5(String.valueOf(System.currentTimeMillis()) + pageUrl);
    }

    private String getStyleCode(boolean isLarge) {
        // '2' is passed on as the styleCode for the large style and '1' for the small one.
        return isLarge ? "2" : "1";
    }

    public void onPlayTriggered(Contract.View webWindow, String pageUrl) {
    }

    /**
     * Starts a sniff of the page that the window shows, unless the page or the setting turns it
     * off or its host is on the black list: the script runs in each of its frames under a new key.
     */
    public void startSniff(Contract.View webWindow) {
        if (!(webWindow instanceof WebWindow) || isUrlBlacklisted((WebWindow) webWindow, webWindow.getUrl())) {
            return;
        }
        // pageUrl must be set before injecting, because the key is derived from it; injectCount
        // restarts so each new page gets the full retry budget.
        pageUrl = webWindow.getUrl();
        sniffPending = true;
        injectCount = 0;
        injectSnifferScript(webWindow);
    }

    /**
     * Handles one script answer with fields meta_disable, sniffer_key, cost_time, result, title
     * and iframe_url. A missing sniffer_key, cost_time, result or iframe_url throws a
     * JSONException that the outer catch swallows, which drops the whole answer.
     */
    public void handleSniffResult(Contract.View webWindow, JSONObject jsonObject) {
        try {
            // The window's switch and the user setting must still allow sniffing when the answer
            // arrives, not only when the sniff started.
            if (webWindow.getSwitcher().sniffDisabled) {
                return;
            }
            if (!SettingModel.getInstance().getBoolean("web_page_sniffer", true)) {
                return;
            }
            // 页面声明禁用嗅探
            if (jsonObject.optBoolean("meta_disable")) {
                // A page-declared opt-out sticks to the window: the flag stops later answers here
                // and makes isUrlBlacklisted refuse startSniff. Clearing with a null URL always
                // drops the data.
                webWindow.getSwitcher().sniffDisabled = true;
                clearSniffData(webWindow, null);
                return;
            }

            String key = jsonObject.getString("sniffer_key");
            // Answers arriving with no current key, or with a key from an earlier injection, are
            // ignored.
            if (TextUtils.isEmpty(sniffKey) || !TextUtils.equals(key, sniffKey)) {
                return;
            }
            // 上报嗅探耗时
            long costTime = jsonObject.getLong("cost_time");
            SniffStatHelper.statSniffCostTime(costTime);

            JSONArray sections = jsonObject.getJSONArray("result");
            // An empty result triggers both fallbacks, a player lookup and a delayed re-injection,
            // and each acts only while no data exists.
            if (sections.length() <= 0) {
                // 失败路径
                // 嗅探视频失败走播放补全
                requestFallbackIfNeeded(webWindow);
                // 二次注入嗅探脚本
                scheduleRetryInjection(webWindow);
            } else {
                // 嗅探成功路径，标记嗅探完成
                if (snifferData != null) {
                    snifferData.setComplete(true);
                }
                // 合并嗅探到的section
                List<SnifferSection> parsedSections = new ArrayList<>();

                // With isSniffAllowed returning false, the first check in the loop drops every
                // section that is not CLOUD.
                boolean canSniff = isSniffAllowed(webWindow);
                boolean hasVideo = false;
                // The answer's own title is preferred over the window title for untitled items.
                String mainTitle = jsonObject.optString("title", "");
                String cookie = CookieManager.getInstance().getCookie(pageUrl);
                // Counter shared by all sections that numbers untitled items given the page title:
                // with title 'Movie', three untitled items become 'Movie', 'Movie(1)' and
                // 'Movie(2)' before any extension is added.
                int othersCount = 0;
                // The iframe_url value becomes every item's fileName.
                String fileName = jsonObject.getString("iframe_url");
                for (int i = 0; i < sections.length(); i++) {
                    JSONObject section = sections.getJSONObject(i);
                    SnifferItem.Type type = SnifferItem.parseType(section.getString("type"));
                    // 无可嗅探权限&非云盘类型
                    if (!canSniff && type != SnifferItem.Type.CLOUD) {
                        continue;
                    }
                    // 按开关过滤类型
                    if (type == SnifferItem.Type.CLOUD && !SnifferHelper.isCloudSniffEnabled()) {
                        // Cloud, video-page and audio sections each have their own switch, and a
                        // disabled type drops the whole section.
                        continue;
                    }
                    if (type == SnifferItem.Type.VIDEO_PAGE && !SnifferHelper.isVideoPageSniffEnabled()) {
                        continue;
                    }
                    if (type == SnifferItem.Type.AUDIO && !SnifferHelper.isAudioSniffEnabled()) {
                        continue;
                    }
                    // Surviving sections are rebuilt with their title and type; a VIDEO section
                    // sets hasVideo, which later allows the episode lookup.
                    SnifferSection parsedSection = new SnifferSection();
                    parsedSection.title = section.optString("title");
                    parsedSection.type = type;
                    if (type == SnifferItem.Type.VIDEO) {
                        hasVideo = true;
                    }
                    JSONArray array = section.getJSONArray("items");
                    List<SnifferItem> items = new ArrayList<>();
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject item = array.getJSONObject(j);
                        String url = item.optString("url");
                        String pageUrl = item.optString("page_url");
                        SnifferItem snifferItem = new SnifferItem();
                        snifferItem.url = sanitizeUrl(url);
                        snifferItem.title = item.optString("title");
                        snifferItem.extension = item.optString("brief");
                        // Each item's type is parsed from its own field, separately from its
                        // section's type.
                        snifferItem.type = SnifferItem.parseType(item.optString("type"));
                        // Items without page_url inherit the page the sniff started on.
                        snifferItem.pageUrl = StringUtils.isNotEmpty(pageUrl) ? pageUrl : this.pageUrl;
                        snifferItem.fileName = fileName;
                        snifferItem.mimeType = cookie;
                        // Video pages keep their title as sent; other items get the downloadable
                        // flag, a fallback title and possibly an extension.
                        if (snifferItem.type != SnifferItem.Type.VIDEO_PAGE) {
                            snifferItem.isDownloadable = isNonHttpLink(snifferItem.url);
                            // 用原链接获取信息
                            String name = resolveLinkName(snifferItem.url);
                            // 视频页标题无需携带后缀
                            boolean shouldAddSuffixToTitle = snifferItem.type != SnifferItem.Type.VIDEO_PAGE;
                            // 标题为空
                            if (TextUtils.isEmpty(snifferItem.title)) {
                                String title = "";
                                if (StringUtils.isNotEmpty(mainTitle)) {// 优先用嗅探返回数据中的标题，而非网页标题
                                    title = mainTitle;
                                } else {
                                    // The window title is the second choice when the answer
                                    // carries none.
                                    title = webWindow.getTitle();
                                }

                                // When neither the answer nor the window has a title, the name
                                // resolved from the link is used and no extension is appended,
                                // since the name comes from the link itself.
                                if (TextUtils.isEmpty(title)) {
                                    snifferItem.title = name;
                                    shouldAddSuffixToTitle = false;
                                } else {
                                    if (othersCount > 0) {
                                        snifferItem.title = title + "(" + othersCount + ")";
                                    } else {
                                        snifferItem.title = title;
                                    }
                                    othersCount++;
                                }
                            }
                            // 用原链接获取后缀
                            String brief = getFileExtension(name);
                            snifferItem.cloudId = brief;
                            // 非http链接不拼接后缀
                            if (!snifferItem.isDownloadable && shouldAddSuffixToTitle && StringUtils.isNotEmpty(brief)) {
                                String suffix = "." + brief;
                                if (!snifferItem.title.endsWith(suffix)) {
                                    snifferItem.title = snifferItem.title + suffix;
                                }
                            }
                        }
                        items.add(snifferItem);
                    }
                    // Items and sections keep the order they had in the answer.
                    parsedSection.addItems(items);
                    parsedSections.add(parsedSection);
                }

                // The data is merged only when at least one section survived the filters, and only
                // then may the episode list be requested for a whitelisted page with video.
                if (!CollectionUtil.isEmpty(parsedSections)) {
                    applySniffResult(webWindow, parsedSections);
                    // 匹配白名单请求VPS
                    if (hasVideo && isVpsRequestAllowed(webWindow.getUrl())) {
                        // Held weakly, so the pending VPS callbacks do not keep the window alive
                        // and stop once it is gone.
                        requestVpsEpisodes(new WeakReference<>(webWindow), webWindow.getUrl());
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Replaces the video section with the given items. The old VIDEO section is removed first, so
     * merging adds this list instead of appending to old entries. A null or empty list changes
     * nothing.
     */
    public void applyVideoItems(Contract.View webWindow, List<SnifferItem> items) {
        if (CollectionUtil.isEmpty(items)) {
            return;
        }

        if (snifferData != null) {
            snifferData.removeSection(SnifferItem.Type.VIDEO);
        }

        SnifferSection section = createSection(SnifferItem.Type.VIDEO, "视频");
        section.addItems(items);
        applySniffResult(webWindow, Collections.singletonList(section));
    }

    /**
     * 播放器检测到视频资源（url，pageUrl，title）
     */
    public void onPlaybackVideoFound(Contract.View webWindow, String url, String pageUrl, String title) {
        // Returns at once while isSniffAllowed returns false; past that check, play fill must be
        // on.
        if (!isSniffAllowed(webWindow)) {
            return;
        }
        if (!SnifferHelper.isPlayFillEnabled()) {
            return;
        }
        // Without the always-on switch, a player video is accepted only during a pending sniff of
        // the page the window still shows.
        if (!(sniffPending && StringUtils.equals(this.pageUrl, webWindow.getUrl())) && !SnifferHelper.isPlayFillAlwaysEnabled()) {
            return;
        }

        // Adopts the player's page URL when no sniff has set one, so a new SnifferData gets a
        // name.
        if (StringUtils.isEmpty(this.pageUrl)) {
            this.pageUrl = pageUrl;
        }
        addSingleVideoItem(webWindow, url, pageUrl, title);
    }

    /**
     * 保存当前嗅探项并处理真高速逻辑（回调结果）
     */
    public void saveCurrentSniffItem(Contract.View webWindow, ValueCallback<Boolean> callback) {
        boolean hasSelection = false;
        if (SnifferHelper.isCloudSaveEnabled()) {// 开启云收藏
            // 单个+非页面
            hasSelection = snifferData != null && snifferData.getItemCount() == 1 && !snifferData.hasVideoPage();
        }
        boolean autoPlay = false;
        // hasSelection being true implies snifferData is non-null, which this hasVideo call relies
        // on. Fast mode needs video, the fast cloud switch and a VIP member.
        if (hasSelection && snifferData.hasVideo()) {
            if (SnifferHelper.isFastCloudEnabled()
                    && MemberModel.getInstance().isVip()) {
                autoPlay = true;
            }
        }
        // Always passes the large style code '2'.
        handleSaveAction("2", autoPlay, hasSelection, webWindow, callback);
    }

    // 有嗅探数据
    public boolean hasActiveSniffData() {
        return this.snifferData != null && !this.snifferData.isEmpty();
    }

    public void onDataReady(Contract.View webWindow, SnifferData data) {

    }

    /**
     * Builds and shows the classic banner on a WebWindow; other window types are ignored. The
     * positive button saves through handleSaveAction, the negative one opens the tips panel, and
     * the check box can switch sniffing off on dismiss.
     */
    public void showSniffBannerTip(Contract.View webWindow, boolean showVideoUI, boolean showSaveToPart, boolean largeStyle) {
        if (webWindow instanceof WebWindow) {
            // Video and non-video pages get different headings.
            String title = ResHelper.getString(showVideoUI ? R.string.sniffer_banner_tip_video : R.string.sniffer_banner_tip);
            String askAlways = ResHelper.getString(R.string.sniffer_banner_tip_ask_always);
            String check = ResHelper.getString(R.string.sniffer_banner_tip_check);
            String saveTo = "";
            boolean fast = false;
            // The save text appears only in the save-to case. For video it is fast play for VIP
            // members with fast cloud on, otherwise normal cloud play; for other items it is the
            // generic save text. Without the save-to case, saveTo stays empty.
            if (showSaveToPart) {// 开启云收藏后文案，单个非页面资源展示
                if (showVideoUI) {

                    if (SnifferHelper.isFastCloudEnabled()
                            && MemberModel.getInstance().isVip()) {
                        fast = true;
                    }
                    saveTo = ResHelper.getString(fast ? R.string.video_play_cloud_fast_short : R.string.video_play_cloud);
                } else {
                    saveTo = ResHelper.getString(R.string.sniffer_banner_tip_saveto);
                }
            }
            String bannerSave = saveTo;
            // Delay before showing, read from CMS in milliseconds with a default of 3000; a
            // non-numeric value makes Long.parseLong throw out of this method.
            long delayTime = Long.parseLong(CMSService.getInstance().getParamConfig("sniff_banner_show_time", "3000"));
            BaseBannerBuilder bannerBuilder;
            // banner 默认选中
            bannerSelected = true;
            // bannerSelected has just been reset to true, so an unticked box from an earlier
            // banner cannot turn the setting off. The style read from CMS picks the builder:
            // 'default' gives a checkable WebPopupsBanner, anything else a ToolBarPopBanner.
            String paramConfig = SniffToolboxStyleCmsDataModel.getInstance().getPopoverStyle();
            if (StringUtils.equals("default", paramConfig)) {
                bannerBuilder = new WebPopupsBanner.Builder().setLargeStyle(largeStyle).setTitle(title).setNegativeText(check).setPositiveText(bannerSave)
                        .setPrimaryColor(ResHelper.getColor("popups_view_bg_FF0D53FF"))
                        .setSecondaryColor(ResHelper.getColorWithAlpha("popups_view_F4F4F4", 0.3f))
                        .setPrimaryTextColor(ResHelper.getColor("popups_view_title_ffffff"))
                        .setPrimaryAccentColor(ResHelper.getColor("popups_view_bg_FF0D53FF"))
                        .setSecondaryTextColor(ResHelper.getColor("popups_view_title_ffffff"))
                        .setLoadingTrackColor(ResHelper.getColor("popups_view_title_ffffff"))
                        .setLoadingColor(ResHelper.getColor("popups_view_title_ffffff"))
                        .setCheckable(true).setPadding(new int[]{ResHelper.dpToPx(5.0f), ResHelper.dpToPx(3.0f), ResHelper.dpToPx(80.0f), ResHelper.dpToPx(10.0f)})
                        .setCheckText(askAlways);
            } else {
                ToolBarPopBanner.Builder builder = new ToolBarPopBanner.Builder()
                        .setTitle(title)
                        .setSubtitle("资源云收藏后，使用更流畅")
                        .setIconUrl(SnifferHelper.getToolboxBannerIcon()).setButtonText(SniffToolboxStyleCmsDataModel.getInstance().getCloudSaveTitle());

                bannerBuilder = builder;
                // 'blue_bg' recolours the toolbar banner; 'image_bg' applies only when the image
                // path is non-empty.
                if (StringUtils.equals("blue_bg", paramConfig)) {
                    builder.setCloseIconColor(ResHelper.getColor("popups_view_title_ffffff"))
                            .setCloseBgColor(ResHelper.getColorWithAlpha("Button_Grey", 0.2f))
                            .setButtonTextColor(ResHelper.getColor("popups_view_title_ffffff"))
                            .setButtonBgColor(ResHelper.getColor("popups_view_bg_FF0D53FF"))
                            .setSubtitleColor(ResHelper.getColor("popups_view_bg_FF0D53FF"))
                            .setTitleColor(ResHelper.getColor("popups_view_title_ffffff"))
                            .setTitleIconColor(ResHelper.getColorWithAlpha("popups_view_title_ffffff", 1.0f))
                            .setLoadingTrackColor(ResHelper.getColorWithAlpha("White_Constant", 0.5f))
                            .setLoadingBgColor(ResHelper.getColor("popups_view_title_ffffff"));
                } else if (StringUtils.equals("image_bg", paramConfig) && StringUtils.isNotEmpty(SniffToolboxStyleCmsDataModel.getInstance().getPopoverBgImagePath())) {
                    builder.setBgImage(SniffToolboxStyleCmsDataModel.getInstance().getPopoverBgImagePath());
                }
            }
            boolean finalFast = fast;
            // Given the window, the CMS delay and the chosen builder; the show-request stat is
            // recorded only when show returns true.
            if (SniffBannerManager.getInstance().show((WebWindow) webWindow, delayTime, false, bannerBuilder, new ActionCallback() {

                @Override
                public void onShow() {
                    // Counts toward the lifetime show cap checked in showSniffBanner.
                    bannerShowCount++;
                    if (snifferData != null && !snifferData.isEmpty()) {
                        SniffStatHelper.statBannerShow(snifferData, getStyleCode(largeStyle));
                        HashMap<String, String> args = new HashMap<>();
                        args.put("topspeed_style", finalFast ? "1" : "0");
                        args.put("layout", "banner");
                        SniffStatHelper.statBannerShowWithArgs(snifferData, args);
                    }
                }

                @Override
                public void onClose() {

                }

                @Override
                public void onSelect(boolean checked) {
                    // Tracks the 'ask always' box, which is read when the banner goes away.
                    bannerSelected = checked;
                }

                @Override
                public void onClickPositive() {
                    // Always uses the large style code here, with the fast flag fixed when the
                    // banner was built.
                    handleSaveAction(getStyleCode(true), finalFast, showSaveToPart, webWindow, null);
                }

                @Override
                public void onClickNegative() {
                    showTipsPanel(webWindow, getStyleCode(largeStyle));
                }

                @Override
                public void onDismiss(WebPopupsBanner.DismissType dismissType) {
                    // An unticked box turns web_page_sniffer off and broadcasts the change
                    // synchronously; after that, handleSniffResult ignores answers and
                    // showSniffBanner stops showing.
                    if (!bannerSelected) {
                        SniffStatHelper.statBannerAskAlwaysOff(snifferData, getStyleCode(largeStyle));
                        SettingModel.getInstance().setBoolean("web_page_sniffer", false);
                        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_SETTING_SNIFF_ENABLE_CHANGED, Boolean.FALSE);
                    }
                    // Only the close button counts toward the lifetime close cap; other dismiss
                    // types do not.
                    if (dismissType == WebPopupsBanner.DismissType.CLOSE_BTN) {
                        bannerCloseCount++;
                        SniffStatHelper.statBannerClose(snifferData, getStyleCode(largeStyle));
                    }

                }
            })) {
                SniffStatHelper.statBannerShowRequest(getStyleCode(largeStyle));
            }
        }
    }

    /** 解析当前链接展示名称 */
    private String resolveLinkName(String url) {
        // Keeps the original case for the name but tests prefixes on a lowercased copy. http and
        // ftp links yield their file name, links that ThunderUrlDecoder supports are decoded and
        // resolved again, and unknown schemes come back unchanged.
        String name = url;
        url = url.toLowerCase();
        if (url.startsWith("http") || url.startsWith("ftp")) {
            name = URLUtil.getFileName(name);
        } else {
            if (ThunderUrlDecoder.isSupportedLink(name)) {
                name = ThunderUrlDecoder.decodeUrl(name);
                name = resolveLinkName(name);
            } else {
                // 磁力链
                if (url.startsWith("magnet:?")) {
                    String magnet = "magnet://";
                    String link = name.replaceAll("magnet:?", magnet);
                    try {
                        Uri uri = Uri.parse(link);
                        String dn = uri.getQueryParameter("dn");
                        if (!TextUtils.isEmpty(dn)) {
                            name = dn;
                        }
                    } catch (Exception ex) {
                    }
                } else if (url.startsWith("ed2k://")) {
                    String magnet = "ed2k://";
                    String link = name.replaceAll(magnet, "");
                    String[] segments = link.split("\\|");
                    if (segments.length > 3) {
                        if ("file".equalsIgnoreCase(segments[1])) {
                            try {
                                name = URLDecoder.decode(segments[2]);
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            }
        }
        return name;
    }

    /** 文件名后缀 */
    private String getFileExtension(String name) {
        // Takes the text after the last dot: 'a.b.mp4' gives 'mp4', while 'noext', '.hidden' (dot
        // at index 0) and 'file.' give an empty string.
        int index = name.lastIndexOf(".");
        String brief = "";
        if (index > 0 && index < name.length()) {
            brief = name.substring(index + 1);
        }
        return brief;
    }

    /** banner最大展示次数 */
    private int getBannerMaxShowCount() {
        // The default applies when CMS has no value.
        return CMSServiceUtil.getIntConfig("sniff_banner_life_max_show_count", 5);
    }

    /** banner最大关闭次数 */
    private int getBannerMaxCloseCount() {
        return CMSServiceUtil.getIntConfig("sniff_banner_max_life_close_count", 3);
    }

    /**
     * Static, so the caps count across all handlers and windows until the process ends; nothing in
     * this class resets them.
     */
    private static int bannerShowCount = 0;
    private static int bannerCloseCount = 0;

    // the sniff dialog's row of a link
    /** Whether the row offers a download: a link the downloader takes (magnet, ed2k ...). */
    public static boolean canDownload(SnifferItem item) {
        return item != null && item.isDownloadable;
    }

    /** The kind of a link as its row names it: its scheme (MAGNET, ED2K, THUNDER ...). */
    public static String getUrlLabel(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int colon = url.indexOf(':');
        return colon > 0 ? url.substring(0, colon).toUpperCase(java.util.Locale.ROOT) : "";
    }
}
