/*
 * Builds the feedback page address for paper editing and asks the browser layer to open it.
 * openFeedback takes a remotely configured URL, or the built-in one when the config is empty. It
 * adds the uid only for a logged-in user, then always adds an sn value from UUIDProvider and
 * expands common parameters before sending a LOAD_URL message.
 */
package com.alrivik.feature.study.edit;

import com.bririlin.dorvebex.constant.SKUrlConstant;
import com.uc.sdk.cms.CMSService;
import com.alrivik.business.stat.UUIDProvider;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.bizcustom.BizCustomUrlHelper;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.model.UcParamExpandUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.string.StringUtils;

public class PaperFeedbackHelper {
    private static final String paperEditFeedbackUrl = SKUrlConstant.PAPER_EDIT_FEEDBACK_URL;
    public static final String DEFAULT_BIZ_STR = "OPT:BACK_BTN_STYLE@0|OPT:TOOLBAR_STYLE@0";

    /**
     * 跳转到意见反馈页
     */
    public static void openFeedback() {
        final String defaultFeedbackUrl = paperEditFeedbackUrl;
        String paramUrl = CMSService.getInstance().getParamConfig("sk_paper_edit_feedback_url", defaultFeedbackUrl);
        // getParamConfig already receives the default, but a configured value that is present yet
        // empty still has to fall back here.
        String browserUrl = StringUtils.isEmpty(paramUrl) ? defaultFeedbackUrl : paramUrl;
        String url = AccountManager.getInstance().isLogin()
                ? URLUtil.addParam(browserUrl, "uid", AccountManager.getInstance().getUid()) : browserUrl;
        // sn is added after uid, so a logged-in user's URL carries both, and expandUcParams runs
        // last on the finished URL.
        url = UcParamExpandUtil.expandUcParams(URLUtil.addParam(url, "sn", UUIDProvider.getUuid()));

        UrlLoadParam params = new UrlLoadParam();
        params.url = url;
        params.openType = 1;
        // DEFAULT_BIZ_STR holds two OPT entries split by '|', each name joined to its value by
        // '@'.
        params.bizCustomParams = BizCustomUrlHelper.parseBizCustom(DEFAULT_BIZ_STR);

        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, params);
    }
}
