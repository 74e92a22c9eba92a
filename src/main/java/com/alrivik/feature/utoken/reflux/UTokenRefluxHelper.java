package com.alrivik.feature.utoken.reflux;

import android.text.TextUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.alrivik.feature.utoken.IGetRefluxUTokenListener;
import com.alrivik.feature.utoken.UTokenConfig;
import com.alrivik.feature.utoken.UTokenUTStat;
import com.alrivik.feature.utoken.bean.UTokenRefluxResponse;
import com.alrivik.feature.utoken.cms.UTokenBlockingCmsModel;
import com.alrivik.feature.utoken.cms.UTokenDirectCmsModel;
import com.alrivik.feature.utoken.net.UTokenNetworkManager;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds a share token in text. The token's form comes from the remote config
 * ("cms_utoken_pattern": a pattern whose first group is the token and whose second, if any, its
 * type); with no pattern configured no text holds a token.
 */
public class UTokenRefluxHelper {

    /** A share token found in text, and its type. */
    public static class ShareSecret {
        public String token;
        public String tokenType;
    }

    private static final UTokenRefluxHelper INSTANCE = new UTokenRefluxHelper();

    public static UTokenRefluxHelper getInstance() {
        return INSTANCE;
    }

    public ShareSecret parseShareSecret(String text) {
        String pattern = CMSServiceUtil.getStringConfig("cms_utoken_pattern", "");
        if (TextUtils.isEmpty(pattern) || TextUtils.isEmpty(text)) {
            return null;
        }
        Matcher matcher = Pattern.compile(pattern).matcher(text);
        if (!matcher.find() || matcher.groupCount() < 1) {
            return null;
        }
        ShareSecret secret = new ShareSecret();
        secret.token = matcher.group(1);
        secret.tokenType = matcher.groupCount() >= 2 ? matcher.group(2) : "";
        return secret;
    }

    /** The clipboard text last looked at (by this helper or the cloud drive's clipboard dialog): it is not handled twice. */
    private String mHandledText;

    /**
     * Back in the foreground: a share token on the clipboard is asked of the share-token server,
     * and what it opens is loaded, unless its business is blocked or it does not jump at once.
     */
    public void onAppForeground() {
        String text = readClipboardText();
        if (TextUtils.isEmpty(text) || text.length() < UTokenConfig.getMinTokenLength() || TextUtils.equals(text, mHandledText)) {
            return;
        }
        mHandledText = text;
        ShareSecret secret = parseShareSecret(text);
        if (secret == null || TextUtils.isEmpty(secret.token)) {
            return;
        }
        UTokenUTStat.statTokenDetect(secret.token);
        UTokenUTStat.statRefluxRequest();
        UTokenNetworkManager.requestReflux(secret, text, new IGetRefluxUTokenListener() {
            @Override
            public void onGetRefluxSuccess(UTokenRefluxResponse.RefluxResponseItem item, ShareSecret s) {
                UTokenUTStat.statRefluxResult(true, item.shareCode, item.businessCode, null);
                if (UTokenBlockingCmsModel.getInstance().isBlockedBusinessCode(item.businessCode)
                        || !UTokenDirectCmsModel.getInstance().shouldDirectJump(item) || TextUtils.isEmpty(item.androidUrl)) {
                    return;
                }
                UrlLoadParam param = new UrlLoadParam();
                param.url = item.androidUrl;
                MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
            }

            @Override
            public void onGetRefluxFail(String errorCode, String errorMessage, String extraInfo) {
                UTokenUTStat.statRefluxResult(false, null, null, errorCode);
            }
        });
    }

    /** Whether a dialog of the share token shows: what a token opens loads at once, with no dialog, so none does. */
    public boolean isShowing() {
        return false;
    }

    /** The cloud drive's clipboard dialog took the clipboard's text: it is not handled again here. */
    public void onCloudDriveClipboardShow() {
        mHandledText = readClipboardText();
    }

    private static String readClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) ContextManager.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        return clip.getItemAt(0).getText().toString();
    }
}
