/*
 * Shares a mini-game as a link: it builds a landing URL that carries the game's deep link,
 * silently downloads the game icon into the snapshot directory, and once that download finishes
 * sends a ShareData message through MsgDispatcher. shareMiniGame takes an explicit platform and
 * query; doShare, the IGameShareService entry, uses the game's own launch query and an empty
 * platform. The title is the game's name, or a fixed fallback name when that is empty. Sharing
 * happens inside the download listener, so nothing is shared if the icon download fails or the
 * request cannot be built.
 */
package com.alrivik.feature.minigame.impl;

import android.app.Activity;

import com.uc.minigame.base.service.IGameShareService;
import com.uc.minigame.model.MiniGameInfo;
import com.uc.minigame.util.AppUtil;
import com.uc.minigame.util.GameLinkHelper;
import com.uc.minigame.util.MiniGameLog;
import com.uc.quark.OnStateChangeListener;
import com.uc.quark.QuarkDownloadRequest;
import com.uc.quark.QuarkDownloadTask;
import com.uc.quark.QuarkDownloader;
import com.uc.util.base.string.StringUtils;
import com.alrivik.business.us.cd.CDParamsService;
import com.alrivik.feature.share.snapshot.ShareSnapshot;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.share.inter.SharePlatform;
import com.ucweb.share.inter.ShareSourceType;
import com.ucweb.share.model.ShareData;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 小游戏分享服务实现
 */
public class GameShareService implements IGameShareService {

    private static final String LOG_TAG = "GameShareService";
    /**
     * Passed as the default for the remote parameter cms_minigame_share_url; buildShareUrl appends
     * more pairs with '&', so this link already carries a query string.
     */
    public static final String SHARE_LANDING_LINK = "https://games.example/mini-games/index?uc_param_str=dnntnwvepffrgibijbprsvpidicheiutds&rpn=share-game";

    public static final String SHARE_TARGET_WECHAT = "wechat";
    public static final String SHARE_TARGET_WECHAT_TIMELINE = "wechat_timeline";
    public static final String SHARE_TARGET_QQ = "qq";

    /**
     * Maps the three target strings to SharePlatform; any other value, including null and the
     * empty string doShare passes, gives null.
     */
    public static SharePlatform toSharePlatform(String platform) {
        if (SHARE_TARGET_WECHAT.equals(platform)) {
            return SharePlatform.WECHAT_FRIENDS;
        } else if (SHARE_TARGET_WECHAT_TIMELINE.equals(platform)) {
            return SharePlatform.WECHAT_TIMELINE;
        } else if (SHARE_TARGET_QQ.equals(platform)) {
            return SharePlatform.QQ;
        }
        return null;
    }

    public void shareMiniGame(MiniGameInfo miniGameInfo, String platform, String query) {
        String appName;
        if (StringUtils.isNotEmpty(miniGameInfo.appName)) {
            appName = miniGameInfo.appName;
        } else {
            appName = "夸克小游戏";
        }
        String shareLink = buildShareUrl(miniGameInfo, query);
        // The placeholder is swapped for the app name, so a game named Snake yields the sentence
        // with 【Snake】 in it.
        String shareSummary = "我正在玩【#link_text#】，分享给你，一起玩吧！".replace("#link_text#", appName);
        downloadAndShare(appName, shareSummary, shareLink, miniGameInfo.appIcon, platform);
    }

    /**
     * Double-encodes so the whole deep link travels as one uc_link value: query a=1 first becomes
     * launch_query=a%3D1, and encoding the full link again turns that into a%253D1 and each '&'
     * into %26.
     */
    public String buildShareUrl(MiniGameInfo miniGameInfo, String query) {
        String encodeLinkUrl = GameLinkHelper.getGameDeepLink(miniGameInfo, false);
        try {
            if (StringUtils.isNotEmpty(query)) {
                encodeLinkUrl = encodeLinkUrl + "&launch_query=" + URLEncoder.encode(query, "UTF-8");
            }
            encodeLinkUrl = URLEncoder.encode(encodeLinkUrl, "UTF-8");
        } catch (Exception e) {
            // On an encoding failure the error is logged and whatever encodeLinkUrl holds at that
            // point is still appended.
            MiniGameLog.e("encode miniGameLinkUrl error: " + encodeLinkUrl, e);
        }
        String shareLink = CDParamsService.getInstance().getParamValue("cms_minigame_share_url", SHARE_LANDING_LINK);
        // game_id is appended as it stands, without encoding.
        shareLink += "&fr=Android&pkg=" + AppUtil.getPackageName() + "&game_id=" + miniGameInfo.gameId +
                "&uc_link=" + encodeLinkUrl;
        return shareLink;
    }

    @Override
    public void doShare(Activity activity, MiniGameInfo miniGameInfo) {
        String appName;
        if (StringUtils.isNotEmpty(miniGameInfo.appName)) {
            appName = miniGameInfo.appName;
        } else {
            appName = "夸克小游戏";
        }
        // Unlike shareMiniGame, the query comes from the game's stored launch options.
        String shareUrl = buildShareUrl(miniGameInfo, miniGameInfo.launchOptionsQuery);
        String shareSummary = "我正在玩【#link_text#】，分享给你，一起玩吧！".replace("#link_text#", appName);
        downloadAndShare(appName, shareSummary, shareUrl, miniGameInfo.appIcon, "");
    }


    /**
     * Starts a silent, non-renaming icon download into the snapshot directory and returns at once;
     * the share runs later from the state listener.
     */
    private static void downloadAndShare(String title, String summary, String url, String iconUrl, final String platform) {
        Map<String, String> bizData = new HashMap<>();
        bizData.put("biz_type", "mini_game");
        bizData.put("biz_stype", "share");
        QuarkDownloadRequest.Builder builder = new QuarkDownloadRequest.Builder();
        builder.url(iconUrl)
               .title(null).refUrl(iconUrl).path(ShareSnapshot.getSnapshotDir()).isSilent(true).isRename(false);
        final QuarkDownloadRequest request = builder.build();
        // When build() yields null, nothing is downloaded or shared.
        if(request == null) {
            return;
        }
        QuarkDownloadTask task = QuarkDownloader.getInstance().createTask(request);
        task.addOnStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onStateChange(QuarkDownloadTask task, int status, long arg1, long arg2) {
                // -3 and -1 end the silent icon download; only -3 goes on to share
                if(status == -3 || status == -1) {
                    // The silent task is removed from the downloader on both end states, before
                    // any share.
                    QuarkDownloader.getInstance().removeSlientTask(task.getId(),
                            task.getPath(), task.getTitle(), false);
                    // The downloaded icon path serves as both image and thumbnail; it is null when
                    // the download ends with -1.
                    final String path = status == -3 ? task.getPath() : null;
                    if(status == -3){
                        ShareSourceType sourceType = ShareSourceType.LINK;
                        ShareData shareData = new ShareData.Builder()
                                .url(url)
                                .content(summary)
                                .title(title)
                                .imagePath(path)
                                .thumbnailPath(path)
                                .sourceType(sourceType)
                                .from("minigame")
                                .sharePlatform(toSharePlatform(platform))
                                .build();
                        // The share itself is done by whatever handles MSG_SHARE; a null platform
                        // leaves the target unset.
                        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHARE, shareData);
                    }
                }
            }
        }).start();
    }
}
