/*
 * Opens a fixed feature-introduction web page by sending LOAD_URL with a UrlLoadParam, after the
 * optional open-success toast. Every link is reported handled, and the UI type is 1.
 */
package com.alrivik.feature.deeplink.handler;

import com.bririlin.browser.R;
import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;
import com.alrivik.feature.deeplink.Util;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

/**
 * 进入功能介绍页面
 */
public class SettingFuncIntroHandler implements IDeepHandler {
    @Override
    public boolean handle(DeepLink deepLink) {
        if (deepLink.shouldShowTip()) {
            Util.showToast(ResHelper.getString(R.string.skill_tip_open_success));
        }
        UrlLoadParam param = new UrlLoadParam();
        // The address is constant. Nothing from the deep link is copied into it, so every such
        // link loads the same page.
        param.url = "https://b.app.example/apps/4GJEFNm7Y/routes/LfqwSWRMA?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmt&uc_biz_str=S%3Acustom%7CC%3Atitlebar_hover_2";
        param.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
        MsgDispatcher.getInstance().sendMessageObject(MessageDef.LOAD_URL, param);
        return true;
    }

    @Override
    public int getUIType() {
        return 1;
    }
}
