/*
 * Maps platform name strings to Umeng SHARE_MEDIA values and builds Umeng share actions for web
 * links and for local images. openShare normalizes the configured URL, appends an MD5-based
 * shareid parameter when one is missing, and wraps the result in a UMWeb. openShareImage wraps a
 * file path in a UMImage. Both methods send through ShareAction only when the context is an
 * Activity, and both resolve the target with newPlatformToUmeng. checkAppInstalled asks UmengUtils
 * whether the platform's app is installed and shows a toast when it is not.
 */
package com.aliyun.tongyi.share.module.share.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.midware.share.bean.SharePlatform;
import com.aliyun.tongyi.share.api.ShareServiceParams;
import com.aliyun.tongyi.kit.utils.EncodeUtils;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.kit.utils.ToastUtils;
import com.aliyun.tongyi.share.R;
import com.aliyun.tongyi.share.util.UmengUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtils {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Lists five targets in this order. newPlatformToUmeng can also return QQ, which this array
     * does not include.
     */
    public static SHARE_MEDIA[] fullSharePlatform = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.ALIPAY,
            SHARE_MEDIA.DINGTALK,
            SHARE_MEDIA.SINA};

    /**
     * Checks each ShareServiceParams constant case-insensitively, and the first match wins. A null
     * platform matches nothing because equalsIgnoreCase(null) is false, so it falls through to
     * null.
     */
    public static SHARE_MEDIA newPlatformToUmeng(String platform) {
        if (InstrumentAPI.support($surgeonFlag, "-1626488609")) {
            return (SHARE_MEDIA) $surgeonFlag.surgeon$dispatch("-1626488609", new Object[]{platform});
        }
        if (ShareServiceParams.SHARE_ALIPAY.equalsIgnoreCase(platform)) {
            return SHARE_MEDIA.ALIPAY;
        }
        if (ShareServiceParams.SHARE_WECHAT.equalsIgnoreCase(platform)) {
            return SHARE_MEDIA.WEIXIN;
        }
        if (ShareServiceParams.SHARE_WXCIRCLE.equalsIgnoreCase(platform)) {
            return SHARE_MEDIA.WEIXIN_CIRCLE;
        }
        if (ShareServiceParams.SHARE_QQ.equalsIgnoreCase(platform)) {
            return SHARE_MEDIA.QQ;
        }
        if (ShareServiceParams.SHARE_QZONE.equalsIgnoreCase(platform)) {
            // QZONE resolves to the same QQ target as the QQ name, so the two names cannot be told
            // apart after mapping.
            return SHARE_MEDIA.QQ;
        }
        if (ShareServiceParams.SHARE_DING.equalsIgnoreCase(platform)) {
            return SHARE_MEDIA.DINGTALK;
        }
        if (ShareServiceParams.SHARE_WEIBO.equalsIgnoreCase(platform)) {
            return SHARE_MEDIA.SINA;
        }
        // Both share methods pass this result straight to ShareAction.setPlatform without checking
        // it first.
        return null;
    }

    public static boolean checkAppInstalled(Context context, SharePlatform platform) {
        if (InstrumentAPI.support($surgeonFlag, "-1890029380")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("-1890029380", new Object[]{context, platform})).booleanValue();
        }
        // The platform's getValue() string is what UmengUtils checks. A false result is still
        // returned after the toast, so the caller decides whether to continue.
        boolean result = UmengUtils.INSTANCE.isPlatformAPPInstalled(context, platform.getValue());
        if (!result) {
            ToastUtils.showToast(context, context.getString(R.string.share_no_app));
        }
        return result;
    }

    public static void openShare(Context context, ShareServiceParams.Share share, String platform, UMShareListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "17608600")) {
            $surgeonFlag.surgeon$dispatch("17608600", new Object[]{context, share, platform, listener});
            return;
        }
        // A null share or a null config does nothing: no share is attempted and the listener is
        // never called.
        if (share != null) {
            try {
                if (share.config != null) {
                    // The parse uses the raw url, before any prefix is added; both the scheme
                    // check and the shareid check read this parse. A null url makes Uri.parse
                    // throw, and the catch below handles it.
                    Uri uri = Uri.parse(share.config.url);
                    String shareUrl = share.config.url;
                    if (!TextUtils.isEmpty(shareUrl) && (uri.getScheme() == null)) {
                        shareUrl = (shareUrl.startsWith("/") ? "http:" : "http://") + shareUrl;
                    }
                    if (uri.getQueryParameter("shareid") == null) {
                        String shareid = EncodeUtils.MD5(shareUrl);
                        if (Uri.parse(shareUrl).getQueryParameterNames() != null && Uri.parse(shareUrl).getQueryParameterNames().size() != 0) {
                            shareUrl = shareUrl + "&shareid=" + shareid;
                        } else {
                            shareUrl = shareUrl + "?shareid=" + shareid;
                        }
                    }

                    UMWeb web = new UMWeb(shareUrl);
                    web.setTitle(share.config.title);
                    // An empty or null content string falls back to the share_default_desc
                    // resource.
                    web.setDescription(TextUtils.isEmpty(share.config.content) ? context.getString(R.string.share_default_desc) : share.config.content);
                    web.setThumb(new UMImage(context, share.config.imageUrl));
                    // A non-Activity context builds the UMWeb but sends nothing, without calling
                    // the listener and without any error.
                    if (context instanceof Activity) {
                        ShareAction action = new ShareAction((Activity) context);
                        action.withMedia(web);
                        action.setPlatform(newPlatformToUmeng(platform));
                        // setCallback returns the action, so share() runs on the same object, and
                        // Umeng reports the outcome to listener.
                        action.setCallback(listener).share();
                    }

                }
            } catch (Exception e) {
                // Any failure is logged under the tag ShareUtils, and the listener is not told
                // about it.
                TLogger.error("ShareUtils", "openShare", e);
            }
        }
    }

    public static void openShareImage(Context context, String path, String platform, UMShareListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "819993971")) {
            $surgeonFlag.surgeon$dispatch("819993971", new Object[]{context, path, platform, listener});
            return;
        }
        try {
            // An empty or null path returns right away, and the listener is never called.
            if (TextUtils.isEmpty(path)) {
                return;
            }

            UMImage image = new UMImage(context, path);
            // The same path serves as both the image and its thumbnail.
            image.setThumb(new UMImage(context, path));
            image.compressFormat = Bitmap.CompressFormat.PNG; //设置压缩格式
            if (context instanceof Activity) {
                ShareAction action = new ShareAction((Activity) context);
                action.withText("by 千问");
                action.withMedia(image);
                action.setPlatform(newPlatformToUmeng(platform));
                action.setCallback(listener).share();
            }
        } catch (Exception e) {
            // Unlike openShare, failures here are only printed to the stack trace and not sent to
            // TLogger.
            e.printStackTrace();
        }
    }
}
