/*
 * Wraps the inherited file bridge plugin behind the JS API whitelist and also watches write
 * actions. When the written file name is the chat font-size key, its data string is saved through
 * ShareKeysUtils. That save happens before the host check, so it takes effect whatever the page
 * URL is.
 */
package com.aliyun.tongyi.browser.plugin.api;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.api.WVFile;

import androidx.annotation.NonNull;

import com.aliyun.tongyi.browser.IHostFilter;
import com.aliyun.tongyi.browser.WhiteListCenterImpl;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.utils.ShareKeysUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TYFile extends WVFile implements IHostFilter {
    private static final String TAG = "QianWenPlugin";
    /**
     * File name a page writes to in order to set the base chat font size.
     */
    public static final String KEY_FONT_SIZE = "chat_base_font_size";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        String targetUrl = callback.getWebview().getUrl();
        if ("write".equals(action)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                // A missing fileName simply fails this equality check, so the write passes through
                // untouched.
                if (KEY_FONT_SIZE.equals(jsonObject.optString("fileName"))) {
                    String data = jsonObject.optString("data");
                    ShareKeysUtils.setFontSize(data);
                }
            } catch (JSONException e) {
                // Unparseable params are only logged at debug level, and the call still goes on to
                // the host check below.
                TLogger.debug(TAG, "JSON parse failed: " + e.getMessage());
            }
        }
        // The font-size step above has already run at this point, and only the delegated file
        // action depends on this check.
        if (!isWhiteHost(targetUrl)) {
            TLogger.info(TAG, "execute: " + action + " targetUrl: " + targetUrl);
            return false;
        }
        return super.execute(action, params, callback);
    }

    @Override
    public boolean isWhiteHost(@NonNull String host) {
        return WhiteListCenterImpl.INSTANCE.isInJsApiWhiteList(host);
    }
}
