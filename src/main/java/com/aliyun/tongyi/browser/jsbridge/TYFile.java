/*
 * Fronts WVFile with the shared host check and also watches write calls for the chat font size. A
 * write whose fileName is chat_base_font_size has its data string saved through ShareKeysUtils
 * before the host is checked; the write itself reaches WVFile only for white-listed pages.
 */
package com.aliyun.tongyi.browser.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.api.WVFile;

import com.aliyun.tongyi.browser.utils.WebUtils;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.utils.ShareKeysUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TYFile extends WVFile implements IHostFilter {
    private static final String TAG = "QianWenPlugin";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        String targetUrl = callback.getWebview().getUrl();

        // 监听文件写操作接口
        if ("write".equals(action)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                // optString yields an empty string for a missing key, so a write without fileName
                // skips the save.
                final String fileName = jsonObject.optString("fileName");
                // 监听调用方获取到的字体大小，并将其持久化
                if ("chat_base_font_size".equals(fileName)) {
                    // Saved as the raw string, e.g. {"fileName":"chat_base_font_size","data":"16"}
                    // stores "16".
                    final String fontSize = jsonObject.optString("data");
                    ShareKeysUtils.setFontSize(fontSize);
                }
            } catch (JSONException e) {
                // Bad JSON only logs; execution still goes on to the host check.
                TLogger.debug(TAG, "JSON parse failed: " + e.getMessage());
            }
        }
        if (!isWhiteHost(targetUrl)) {
            TLogger.info(TAG, "execute: " + action + " targetUrl: " + targetUrl);
            return false;
        }
        return super.execute(action, params, callback);
    }

    @Override
    public boolean isWhiteHost(String url) {
        return WebUtils.isWhiteHost(url);
    }
}
