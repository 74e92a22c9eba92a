/*
 * Answers a Flutter method channel for the shortcut page. Each call name maps to one action: it
 * either dispatches a message that closes the page or returns a string read from the CMS service.
 * The two JSON strings and the image path are fetched lazily on first request and cached, so later
 * calls reuse the first non-empty value. The image path lives in a static field, so every handler
 * instance shares it.
 */
package com.alrivik.feature.flutter.plugin.newshortcut;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.BaseCMSBizData;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class NewShortcutCallHandler implements MethodChannel.MethodCallHandler {

    /**
     * The Dart side must open a MethodChannel with exactly this name for its calls to reach
     * onMethodCall.
     */
    public static final String METHOD_CHANNEL = "com.bririlin.flutter/method/newshortcut";

    /**
     * Method names matched in onMethodCall; each must equal the string the Dart side passes as the
     * call's method.
     */
    public static final String CLOSE_SHORTCUT_PAGE = "closeShortcutPage";
    public static final String GET_CMS_SHORT_CONFIG_DATA = "getCmsShortConfigData";
    public static final String GET_SHORTCUT_COMMON_DATA = "getCommonData";
    public static final String GET_CMS_SHORT_CONFIG = "getCmsShortData";
    public static final String GET_CMS_SHORT_IMAGE_PATH = "getImagePath";

    //CMS 本地文件路径
    private static final String dataJsonPath = "newshortcut/data.json";
    private static final String commonJsonPath = "newshortcut/common.json";

    private String shortcutConfigJson;
    private String cmsShortcutJson;
    private String commonData;
    /**
     * Static, so once one instance resolves the path, every other instance returns it without
     * querying the CMS service again.
     */
    private static String imagePackSavePath = "";

    public void closeShortcutPage() {
        MsgDispatcher.getInstance().dispatchMessage(MessageDef.CLOSE_ADD_NAVIGATION_VIEW);
    }

    public String getShortcutConfigJson() {
        // A null or empty result from the CMS service is not kept, so the lookup repeats on each
        // call until a non-empty string comes back.
        if(TextUtils.isEmpty(shortcutConfigJson)){
            shortcutConfigJson = CMSService.getInstance().getDataConfigJson("cms_shortcut_config");
        }
        return shortcutConfigJson;
    }

    public String getCmsShortcutJson() {
        // Same lazy caching as the config JSON, but read through the origin-data lookup for the
        // "cms_shortcut" key.
        if(TextUtils.isEmpty(cmsShortcutJson)){
            cmsShortcutJson = CMSService.getInstance().getOriginCMSDataJson("cms_shortcut");
        }
        return cmsShortcutJson;
    }

    public String getCommonData() {
        return commonData;
    }

    public String getImagePath(){
        // The config object is looked up twice, once to check that it exists and once to read its
        // path; while it is null the empty string is returned and the next call tries again.
        if(TextUtils.isEmpty(imagePackSavePath) && CMSService.getInstance().
                getMultiDataConfig("cms_shortcut", BaseCMSBizData.class) != null ){
            imagePackSavePath = CMSService.getInstance().getMultiDataConfig(
                    "cms_shortcut", BaseCMSBizData.class).getImagePackSavePath();
        }
        return imagePackSavePath;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            // Replies with null so the Dart future completes once the close message has been
            // dispatched.
            case CLOSE_SHORTCUT_PAGE:
                closeShortcutPage();
                result.success(null);
                break;
            case GET_CMS_SHORT_CONFIG_DATA:
                result.success(getShortcutConfigJson());
                break;
            case GET_CMS_SHORT_CONFIG:
                result.success(getCmsShortcutJson());
                break;
            case GET_SHORTCUT_COMMON_DATA:
                result.success(getCommonData());
                break;
            case GET_CMS_SHORT_IMAGE_PATH:
                result.success(getImagePath());
                break;
            default:
                break;
        }
    }
}
