package com.alrivik.business.promotion.doodle;

import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;

import com.alrivik.business.promotion.doodle.handler.DoodleCreateFactory;
import com.alrivik.business.promotion.doodle.view.IDoodleLogo;
import com.alrivik.business.promotion.doodle.view.WebDoodleLogo;
import com.alrivik.business.promotion.util.DoodleUtil;
import com.alrivik.ui.base.controller.AbstractController;
import com.ucweb.common.util.msg.MessageDef;

/**
 * The home page's doodle logo. MSG_CREATE_DOODLE_LOGO: the doodle whose time it is
 * (DoodleUtil.getDoodleType) is made from its data by DoodleCreateFactory and handed to the
 * message's callback (null when no doodle's time it is: the default logo stays). A web doodle on
 * show stays (only whether it may still show is refreshed); its page's calls load its address
 * (MSG_WEBDOODLE_LOADURL) and show it over its placeholder (MSG_WEBDOODLE_SHOW).
 */
public class DoodleController extends AbstractController {
    private WebDoodleLogo mWebDoodleLogo;

    @Override
    @SuppressWarnings("unchecked")
    public void onMessage(int msgId, Message msg) {
        if (msgId == MessageDef.MSG_CREATE_DOODLE_LOGO && msg.obj instanceof ValueCallback) {
            createDoodleLogo((ValueCallback<View>) msg.obj);
        } else if (msgId == MessageDef.MSG_WEBDOODLE_LOADURL && msg.obj instanceof String) {
            if (mWebDoodleLogo != null) {
                mWebDoodleLogo.getPresenter().load((String) msg.obj);
            }
        } else if (msgId == MessageDef.MSG_WEBDOODLE_SHOW) {
            if (mWebDoodleLogo != null) {
                mWebDoodleLogo.getPresenter().showDoodle();
            }
        }
    }

    private void createDoodleLogo(ValueCallback<View> callback) {
        int type = DoodleUtil.getDoodleType();
        ValueCallback<IDoodleLogo> handOver = logo -> callback.onReceiveValue((View) logo);
        switch (type) {
            case DoodleUtil.DOODLE_TYPE_IMAGE:
            case DoodleUtil.DOODLE_TYPE_IMAGE_PERSONALISE:
                DoodleCreateFactory.INSTANCE.createDoodleLogoByType(type, handOver);
                break;
            case DoodleUtil.DOODLE_TYPE_ANIM:
            case DoodleUtil.DOODLE_TYPE_JS_MANUAL_ANIM:
            case DoodleUtil.DOODLE_TYPE_WEATHER:
                DoodleCreateFactory.INSTANCE.createAnimateDoodleLogoSync(type, null, null, handOver);
                break;
            case DoodleUtil.DOODLE_TYPE_WEB:
                WebDoodleLogo shown = mWebDoodleLogo != null && mWebDoodleLogo.getParent() != null ? mWebDoodleLogo : null;
                DoodleCreateFactory.INSTANCE.createWebDoodleLogo(shown, type, logo -> {
                    mWebDoodleLogo = (WebDoodleLogo) logo;
                    handOver.onReceiveValue(logo);
                });
                break;
            default:
                callback.onReceiveValue(null);
                break;
        }
    }
}
