/*
 * Reacts to the open-light-app message by showing an offline confirmation dialog and, on
 * confirmation, asks other components to remove the entry through MsgDispatcher. URLs that
 * isArticleLightAppUrl matches get the second tip text and a bookmark deletion. Every other URL
 * gets the first tip text and a navigation widget removal. Notifications are ignored.
 */
package com.alrivik.feature.lightapp;

import android.os.Message;

import com.bririlin.browser.R;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.Environment;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

public class LightAppController extends AbstractController {
    @Override
    protected void onCreate(Environment env) {
        super.onCreate(env);
    }

    @Override
    public void onMessage(int msg, final Message message) {
        if (msg == MessageDef.MSG_OPEN_LIGHT_APP) {
            // message.obj must be a String or null. A null or empty url is not an article URL, so
            // it takes the widget branch.
            final String url = (String) message.obj;
            final boolean offline = LightAppUtil.isArticleLightAppUrl(url);
            int resId = offline ? R.string.lightapp_offline_dlg_tip2 : R.string.lightapp_offline_dlg_tip;
            String content = ResHelper.getString(resId);
            // url and offline are captured when the message arrives, and OfflineHelper runs this
            // Runnable only when the yes button is clicked.
            OfflineHelper.showOfflineDialog(getContext(), content, new Runnable() {
                @Override
                public void run() {
                    if (offline) {
                        deleteBookmark(url);
                    } else {
                        deleteWidget(url);
                    }
                }
            });
        }
    }

    private void deleteBookmark(String url) {
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_DELETE_BOOKMARK_BY_URL, url);
    }

    private void deleteWidget(String url) {
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_REMOVE_NAVIGATION_WIDGET, url);
    }

    @Override
    public void onNotification(int msg, Message message) {

    }
}
