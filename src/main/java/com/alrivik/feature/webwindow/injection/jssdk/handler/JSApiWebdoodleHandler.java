/*
 * Serves five webdoodle JS-SDK methods for web pages. execute picks a handler by method name, and
 * each handler wraps its outcome in a JSApiResult. Most handlers only post an app message through
 * MsgDispatcher, and handleGetStatArgs returns the common stat parameters. Close is the only path
 * that touches UI: its flag is read on the calling thread, then posted to the UI thread, where it
 * either shows a two-item context menu or closes the current doodle at once. Every handler catches
 * exceptions and answers UNKNOWN_ERROR.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.bririlin.browser.R;
import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.uc.base.jssdk.handler.IJsSdkHandler;
import com.alrivik.business.promotion.doodle.DoodleStatHelper;
import com.alrivik.business.promotion.doodle.model.WebDoodleData;
import com.alrivik.business.promotion.doodle.model.WebDoodleModel;
import com.alrivik.business.promotion.doodle.webdoodle.WebDoodleStatHelper;
import com.alrivik.business.promotion.doodle.webdoodle.WebDoodleTimeoutHandler;
import com.alrivik.feature.personalise.doodle.PersonaliseDoodleHelper;
import com.alrivik.feature.webwindow.injection.jssdk.JSApiAuth;
import com.alrivik.ui.contextmenu.ContextMenuInfo;
import com.alrivik.ui.contextmenu.ContextMenuManager;
import com.alrivik.ui.contextmenu.IContextMenuListener;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;
import com.ui.edittext.ContextMenuItem;

import java.util.Map;

import org.json.JSONObject;

public class JSApiWebdoodleHandler implements IJsSdkHandler {
    public static final String JS_API_WEBDOODLE_LOADURL = "webdoodle.loadurl";
    public static final String JS_API_WEBDOODLE_SHOW = "webdoodle.show";
    public static final String JS_API_WEBDOODLE_HIDE = "webdoodle.hide";
    public static final String JS_API_WEBDOODLE_GETSTATARGS = "webdoodle.getStatArgs";
    public static final String JS_API_WEBDOODLE_CLOSE = "webdoodle.close";

    @Override
    public boolean shouldInvokeInMainThread(String api) {
        // Returns false for every api, so handleClose posts its menu and close work to the UI
        // thread itself.
        return false;
    }

    @Override
    public boolean checkAuth(String apiName, String pageUrl, String origin) {
        return JSApiAuth.getInstance().checkAuth(apiName, pageUrl, origin);
    }

    @Override
    public String execute(String method, JSONObject param, int apiResultStyle, String extParam, IJsSDKCallback callback) {
        JSApiResult apiResult = null;
        if (JS_API_WEBDOODLE_LOADURL.equals(method)) {
            apiResult = handleLoadUrl(param);
        } else if (JS_API_WEBDOODLE_SHOW.equals(method)) {
            apiResult = handleShow(param);
        } else if (JS_API_WEBDOODLE_HIDE.equals(method)) {
            apiResult = handleHide(param);
        } else if (JS_API_WEBDOODLE_GETSTATARGS.equals(method)) {
            apiResult = handleGetStatArgs(param);
        } else if (JS_API_WEBDOODLE_CLOSE.equals(method)) {
            apiResult = handleClose(param);
        }

        if (callback != null && apiResult != null) {
            callback.onExecuted(apiResult);
        }
        return "";
    }

    private JSApiResult handleLoadUrl(JSONObject param) {
        JSApiResult apiResult = null;
        JSONObject data = new JSONObject();
        try {
            // A missing or empty url sends no message but still reports OK.
            String url = param.optString("url", "");
            if (!TextUtils.isEmpty(url)) {
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_WEBDOODLE_LOADURL, url);
            }
            apiResult = new JSApiResult(JSApiResult.JsResultStatus.OK, data);
        } catch (Exception e) {
            apiResult = new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "");
        }
        return apiResult;
    }

    private JSApiResult handleShow(JSONObject param) {
        JSApiResult apiResult = null;
        JSONObject data = new JSONObject();
        try {
            // The timeout is cancelled before the show message is sent, so a pending timeout
            // cannot act on a doodle the page has just asked to show.
            WebDoodleTimeoutHandler.cancelTimeout();
            MsgDispatcher.getInstance().sendEmptyMessage(MessageDef.MSG_WEBDOODLE_SHOW);
            apiResult = new JSApiResult(JSApiResult.JsResultStatus.OK, data);
        } catch (Exception e) {
            apiResult = new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "");
        }
        return apiResult;
    }

    private JSApiResult handleHide(JSONObject param) {
        JSApiResult apiResult = null;
        JSONObject data = new JSONObject();
        try {
            // Hide is carried out by asking for the default logo rather than by a dedicated hide
            // message.
            MsgDispatcher.getInstance().sendEmptyMessage(MessageDef.SHOW_DEFAULT_LOGO);
            apiResult = new JSApiResult(JSApiResult.JsResultStatus.OK, data);
        } catch (Exception e) {
            apiResult = new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "");
        }
        return apiResult;
    }

    private JSApiResult handleGetStatArgs(JSONObject param) {
        JSApiResult apiResult = null;
        JSONObject data = new JSONObject();
        try {
            Map<String, String> args = WebDoodleStatHelper.buildCommonParams();
            // The string map from the stat helper is wrapped as a nested JSON object under "args".
            // A failure while building it falls to the catch and answers UNKNOWN_ERROR.
            data.put("args", new JSONObject(args));
            apiResult = new JSApiResult(JSApiResult.JsResultStatus.OK, data);
        } catch (Exception e) {
            apiResult = new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "");
        }
        return apiResult;
    }

    private JSApiResult handleClose(JSONObject param) {
        JSApiResult apiResult = null;
        JSONObject data = new JSONObject();
        try {
            // The default is "1", so a missing "warning" key shows the confirm menu. Only the
            // exact string "1" does: for example "0", "true" or "" gives false, and the doodle
            // closes without asking.
            boolean showConfirmDialog = "1".equals(param.optString("warning", "1"));
            postShowMenuOrClose(showConfirmDialog);
            // OK is returned once the work is posted, before the menu appears or the doodle
            // closes.
            apiResult = new JSApiResult(JSApiResult.JsResultStatus.OK, data);
        } catch (Exception e) {
            apiResult = new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "");
        }
        return apiResult;
    }

    private void showMenuOrClose(boolean showConfirmDialog) {
        if (showConfirmDialog) {
            showDoodleContextMenu();
        } else {
            closeDoodle();
        }
    }

    private void postShowMenuOrClose(boolean showConfirmDialog) {
        // The lambda captures the flag by value, so the UI thread later acts on the value read
        // here.
        ThreadManager.runOnUiThread(() -> showMenuOrClose(showConfirmDialog));
    }

    private void showDoodleContextMenu() {
        // The menu info comes from the shared ContextMenuManager, so it is cleared first to drop
        // any items left from an earlier menu.
        ContextMenuInfo contextMenuInfo = ContextMenuManager.getInstance().getContextMenuInfo(ContextManager.getContext());
        contextMenuInfo.clear();
        // Both items use the same height of 48dp, converted to pixels.
        int height = ResHelper.dpToPxI(48.0F);
        ContextMenuItem closeItem = new ContextMenuItem();
        closeItem.setText(ResHelper.getString(R.string.text_doodle_close));
        closeItem.setTypeface(Typeface.DEFAULT_BOLD);
        // close doodle item id
        closeItem.setItemId(10025);
        closeItem.setHeight(height);
        contextMenuInfo.addItem(closeItem);

        ContextMenuItem settingItem = new ContextMenuItem();
        settingItem.setText(ResHelper.getString(R.string.text_setting_doodle));
        settingItem.setTypeface(Typeface.DEFAULT_BOLD);
        // doodle settings item id
        settingItem.setItemId(10026);
        settingItem.setHeight(height);
        contextMenuInfo.addItem(settingItem);

        ContextMenuManager.getInstance().showContextMenu(ContextManager.getContext(), new IContextMenuListener() {
            @Override
            public void onContextMenuItemClick(ContextMenuItem item, Object o) {
                // Clicks are routed by item id. Ids other than these two are ignored.
                if (item.getItemId() == 10025) {
                    closeDoodle();

                    DoodleStatHelper.statLongClickDoodleClick("close", 4);
                } else if (item.getItemId() == 10026) {
                    // Opens the wallpaper settings with true as the argument and then records a
                    // "setting" click stat.
                    PersonaliseDoodleHelper.openWallpaperSettings(true);

                    DoodleStatHelper.statLongClickDoodleClick("setting", 4);
                }
            }

            @Override
            public void onContextMenuShow() {
                // Each time the menu shows, a display stat is recorded with the same argument 4 as
                // the click stats.
                DoodleStatHelper.statLongClickDoodleDisplay(4);
            }

            @Override
            public void onContextMenuHide() {

            }
        });
    }

    private void closeDoodle() {
        // Closing needs a current doodle with a non-empty series, since the series is the message
        // payload. With no data or an empty series, nothing is sent and no stat is recorded.
        WebDoodleData data = WebDoodleModel.getInstance().getCurrentDoodleData();
        if (data != null && !TextUtils.isEmpty(data.series)) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.CLOSE_DOODLE, data.series);

            DoodleStatHelper.statDoodleCloseLongPress(data.series);
        }
    }
}
