/*
 * Presenter that turns bind confirm actions into app-wide messages. Confirm forwards whatever
 * message id and payload it is given. Cancel posts a bind-cancel notification. An agreement link
 * becomes a URL load message.
 */
package com.alrivik.feature.personal.bind;

import android.text.TextUtils;

import com.uc.base.account.service.account.login.ThirdParyBean;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;

public class PersonalBindConfirmPresenter implements PersonalBindConfirmContract.Presenter {
    public PersonalBindConfirmPresenter(PersonalBindConfirmContract.View view) {
        // The presenter registers itself on the view while it is being constructed, so the view
        // can call back into it with no other wiring.
        view.setPresenter(this);
    }

    @Override
    public void onConfirm(int msgId, Object param) {
        MsgDispatcher.getInstance().sendMessage(msgId, param);
    }

    @Override
    public void onCancel() {
        // Always posts with the same fixed ThirdParyBean constant, whatever account type the
        // confirm step was for.
        NotificationCenter.getInstance().post(NotificationDef.ACCOUNT_BIND_LOGIN_CANCEL, ThirdParyBean.TAOBAO);
    }

    @Override
    public void onJumpAgreementPage(String url) {
        // A null or empty url returns early, and no message is sent.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        UrlLoadParam param = new UrlLoadParam();
        param.url = url;
        param.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
        param.openType = 1;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
    }
}
