/*
 * Shares a mini program to social platforms. Each entry point settles a title, text, link, image
 * URL and target. It then calls downloadAndShare, which silently downloads the image into the
 * snapshot directory. When the download reports state -3, it sends a share message using the
 * downloaded file. Links come from buildShareLink, which nests the program's deep link,
 * URL-encoded, inside a landing URL read from CD params. The target string becomes a SharePlatform
 * through toSharePlatform.
 */
package com.alrivik.feature.miniprogram.impl;

import android.app.Activity;

import com.uc.miniprogram.base.service.IShareService;
import com.uc.miniprogram.model.MiniProgramInfo;
import com.uc.miniprogram.util.AppUtil;
import com.uc.miniprogram.util.MiniProgramLinkHelper;
import com.uc.miniprogram.util.MiniProgramLog;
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

public class ShareService implements IShareService {
    private static final String LOG_TAG = "GameShareService";

    // 微信
    public static final String SHARE_TARGET_WECHAT = "wechat";
    // 朋友圈
    public static final String SHARE_TARGET_WECHAT_TIMELINE = "wechat_timeline";
    // QQ
    public static final String SHARE_TARGET_QQ = "qq";
    /**
     * Default passed to getParamValue for cms_minigame_share_url; it already carries a query
     * string, which is why buildShareLink appends its parts with &.
     */
    public static final String SHARE_LANDING_LINK = "https://h5.minigames.example/share/index?uc_param_str=dnntnwvepffrgibijbprsvpidicheiutds&rpn=share-game";

    @Override
    public void doShare(Activity activity, MiniProgramInfo info) {
        // The title falls back to a fixed default name when appName is empty, and the template's
        // #link_text# placeholder is replaced by that title.
        String title;
        if (StringUtils.isNotEmpty(info.appName)) {
            title = info.appName;
        } else {
            title = "夸克小程序";
        }
        String text = "我正在玩【#link_text#】，分享给你，一起玩吧！".replace("#link_text#", title);
        String launchOptionsQuery = info.launchOptionsQuery;
        String link = buildShareLink(info, launchOptionsQuery);

        // The empty target passed here matches no constant in toSharePlatform, so the share
        // carries a null platform.
        downloadAndShare(title, text, link, info.appIcon, "");
    }

    /**
     * Unlike share, a non-empty linkUrl is used as the link unchanged, bypassing buildShareLink,
     * and a non-empty content replaces the default text.
     */
    public void shareGame(MiniProgramInfo info, String share_target, String launchQuery, String linkUrl, String content) {
        String appName = "夸克小程序";
        if (StringUtils.isNotEmpty(info.appName)) {
            appName = info.appName;
        }
        String link;
        if (StringUtils.isEmpty(linkUrl)) {
            link = buildShareLink(info, launchQuery);
        } else {
            link = linkUrl;
        }
        if (StringUtils.isEmpty(content)) {
            content = "我正在使用【#link_text#】，分享给你！".replace("#link_text#", appName);
        }
        downloadAndShare(appName, content, link, info.appIcon, share_target);
    }

    /**
     * A mini program's own share (uc.shareAppMessage): its link is built from the launch query, its
     * picture is pic (the program's icon when empty) and its text word (the default text when empty).
     */
    public void share(MiniProgramInfo info, String share_target, String launchQuery, String pic, String word) {
        String appName = StringUtils.isNotEmpty(info.appName) ? info.appName : "夸克小程序";
        String content = StringUtils.isEmpty(word) ? "我正在使用【#link_text#】，分享给你！".replace("#link_text#", appName) : word;
        downloadAndShare(appName, content, buildShareLink(info, launchQuery), StringUtils.isEmpty(pic) ? info.appIcon : pic, share_target);
    }

    /**
     * The launch query is encoded once before being appended and again with the whole deep link,
     * so it ends up encoded twice: for query a=1 the fragment &launch_query=a%3D1 becomes
     * %26launch_query%3Da%253D1.
     */
    public String buildShareLink(MiniProgramInfo info, String launchOptionsQuery) {
        String miniGameLinkUrl = MiniProgramLinkHelper.getGameDeepLink(info, false);
        try {
            if (StringUtils.isNotEmpty(launchOptionsQuery)) {
                miniGameLinkUrl += "&launch_query=" + URLEncoder.encode(launchOptionsQuery, "UTF-8");
            }
            miniGameLinkUrl = URLEncoder.encode(miniGameLinkUrl, "UTF-8");
        } catch (Exception e) {
            MiniProgramLog.e("encode miniGameLinkUrl error: " + miniGameLinkUrl, e);
        }

        // The nested deep link goes in uc_link and info.id in game_id, after the package name and
        // an Android marker.
        String link = CDParamsService.getInstance().getParamValue("cms_minigame_share_url", SHARE_LANDING_LINK)
                + "&fr=Android"
                + "&pkg=" + AppUtil.getPackageName()
                + "&game_id=" + info.id
                + "&uc_link=" + miniGameLinkUrl;
        return link;
    }

    /**
     * Returns null for any other value, including null and the empty string.
     */
    public static SharePlatform toSharePlatform(String share_target) {
        if (SHARE_TARGET_WECHAT.equals(share_target)) {
            return SharePlatform.WECHAT_FRIENDS;
        }
        if (SHARE_TARGET_WECHAT_TIMELINE.equals(share_target)) {
            return SharePlatform.WECHAT_TIMELINE;
        }
        if (SHARE_TARGET_QQ.equals(share_target)) {
            return SharePlatform.QQ;
        }
        return null;
    }

    private static void downloadAndShare(String title, String content, String link, String imageUrl, String share_target) {
        Map<String, String> businessConfigs = new HashMap<>();
        businessConfigs.put("biz_type", "mini_game");
        businessConfigs.put("biz_stype", "share");
        // The image URL serves as both the download source and the referrer; the file is saved
        // silently under its own name in the snapshot directory.
        QuarkDownloadRequest request = new QuarkDownloadRequest.Builder().url(imageUrl)
                .title(null)
                .refUrl(imageUrl)
                .path(ShareSnapshot.getSnapshotDir())
                .isSilent(true)
                .isRename(false)
                .build();
        // A null request ends the call: nothing is downloaded and nothing is shared.
        if (request == null) {
            return;
        }
        QuarkDownloader.getInstance().createTask(request)
                .addOnStateChangeListener(new OnStateChangeListener() {
                    @Override
                    public void onStateChange(QuarkDownloadTask task, int state, long currentSize, long totalSize) {
                        // States -1 and -3 both remove the silent task record, and only -3 goes on
                        // to share, with the downloaded file path as both image and thumbnail; all
                        // other states are ignored.
                        switch (state) {
                            case -1:
                            case -3:
                                QuarkDownloader.getInstance().removeSlientTask(task.getId(), task.getPath(), task.getTitle(), false);
                                if (state == -3) {
                                    ShareSourceType sourceType = ShareSourceType.LINK;
                                    ShareData shareData = new ShareData.Builder().url(link)
                                            .content(content)
                                            .title(title)
                                            .imagePath(task.getPath()).thumbnailPath(task.getPath())
                                            .sourceType(sourceType)
                                            .from("miniprogram")
                                            .sharePlatform(toSharePlatform(share_target))
                                            .build();
                                    // The ShareData is handed to whatever handler is registered
                                    // for MSG_SHARE; this class does not perform the platform
                                    // share itself.
                                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHARE, shareData);
                                }

                        }
                    }
                }).start();
    }
}
