/*
 * Answers wallpaper-related calls that web pages make through the JS SDK bridge. execute picks a
 * private handler by the API name, and each handler reports back through the IJsSDKCallback with a
 * JSApiResult. Read calls build their payload from settings, ResHelper, WallpaperHelper,
 * WallpaperDataHelper or SystemInfo. setWallpaper is handed to WallpaperSetUtil, and setAbility
 * posts a message dispatch through ThreadManager. checkAuth leaves the permission decision to
 * JSApiAuth, and shouldInvokeInMainThread tells the SDK that no call here needs the main thread.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler;

import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.uc.base.jssdk.JSApiResult.JsResultStatus;
import com.uc.base.jssdk.handler.IJsSdkHandler;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.feature.wallpaper.WallpaperDataHelper;
import com.alrivik.feature.wallpaper.WallpaperHelper;
import com.alrivik.feature.wallpaper.utils.WallpaperSetUtil;
import com.alrivik.feature.webwindow.injection.jssdk.JSApiAuth;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSApiWallpaperHandler implements IJsSdkHandler {
    public static final String JS_API_GET_ABILITY = "wallpaper.getAbility";
    public static final String JS_API_GET_DATE_LIST = "wallpaper.getDataList";
    public static final String JS_API_GET_WALLPAPER = "wallpaper.getWallpaper";
    public static final String JS_API_GET_WALLPAPER_METAINFO = "wallpaper.getWallpaperMetaInfo";
    public static final String JS_API_SET_ABILITY = "wallpaper.setAbility";
    public static final String JS_API_SET_WALLPAPER = "wallpaper.setWallpaper";

    private static final String WALLPAPER_API_PREFIX = "wallpaper.";
    private static final String DEFAULT_WALLPAPER_TYPE = "0";

    /**
     * Sends {"isEnable": bool}. Any exception in the try block, including one thrown from inside
     * the first onExecuted, leads to a second callback with UNKNOWN_ERROR.
     */
    private void handleGetAbility(IJsSDKCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isEnable", ResHelper.isWallpaperEnabled());
            callback.onExecuted(new JSApiResult(JsResultStatus.OK, jsonObject));
        } catch (Exception e) {
            callback.onExecuted(new JSApiResult(JsResultStatus.UNKNOWN_ERROR, ""));
        }
    }

    /**
     * Passes the stored JSON string through unchanged as the OK payload. Nothing here is caught,
     * and there is no error status path.
     */
    private void handleGetDataList(IJsSDKCallback callback){
        String wallpaperJson = WallpaperDataHelper.getInstance().loadWallpaperJson();
        callback.onExecuted(new JSApiResult(JsResultStatus.OK, wallpaperJson));
    }

    /**
     * Returns the stored collection JSON when it parses. Otherwise it builds a default description
     * of the current wallpaper.
     */
    private void handleGetWallpaper(IJsSDKCallback callback){
        try{
            String jsonStr = SettingModel.getInstance().getString("setting_offical_collection_wallpaper_json", "");
            JSONObject msgJson = null;
            if(StringUtils.isNotEmpty(jsonStr)){
                try {
                    // A parse failure is swallowed and leaves msgJson null, so the fallback below
                    // runs just as it does for an empty setting.
                    msgJson = new JSONObject(jsonStr);
                }
                catch (Exception ex){
                }
            }
            // The fallback has this shape:
            // {"list":[{"showLogo":..,"isDarkColor":..,"imageLocalFilePath":..,"imageUrl":..}],"setIndex":0,"type":"0"}.
            if(msgJson == null){
                msgJson = new JSONObject();
                JSONObject innerJson = new JSONObject();
                // showLogo is true when the logo setting has never been written.
                innerJson.put("showLogo",SettingModel.getInstance().getBoolean("setting_enable_logo",true));
                innerJson.put("isDarkColor", WallpaperHelper.isDarkColorWallpaper());
                String path = WallpaperHelper.getWallpaperFilePath();
                // new File throws a NullPointerException on a null path, and the outer catch turns
                // that into UNKNOWN_ERROR.
                if(!new File(path).exists()){
                    // report an empty path when the local wallpaper file is missing
                    path = "";
                }

                innerJson.put("imageLocalFilePath", path);
                innerJson.put("imageUrl", SettingModel.getInstance().getString("setting_offical_wallpaper_url",""));
                JSONArray arr = new JSONArray();
                arr.put(innerJson);
                msgJson.putOpt("list", arr);
                // Index 0 points at the only entry placed in list.
                msgJson.put("setIndex", 0);
                msgJson.put("type", DEFAULT_WALLPAPER_TYPE);
            }

            callback.onExecuted(new JSApiResult(JsResultStatus.OK, msgJson));
        }
        catch (Exception e) {
            callback.onExecuted(new JSApiResult(JsResultStatus.UNKNOWN_ERROR, ""));
        }
    }

    /**
     * Forwards the whole message and the callback, so the result reported to the page depends on
     * WallpaperSetUtil.
     */
    private void handleSetWallpaper(JSONObject msgJson, IJsSDKCallback callback) {
        WallpaperSetUtil.setCollectionWallpaperFromObject(msgJson, callback);
    }

    private void handleSetAbility(JSONObject jsonObject, IJsSDKCallback callback) {
        // The work is posted, so execute returns before the ability changes. The callback then
        // fires from the posted task.
        ThreadManager.post(() -> applyWallpaperAbility(jsonObject, callback));
    }

    /**
     * optBoolean treats a missing or non-boolean isEnable as false. Enabling sends
     * ENABLE_WALLPAPER even when wallpaper is already on. Disabling sends a message only while
     * wallpaper is enabled, so a repeated disable sends nothing. Either way the result is OK.
     */
    private static void applyWallpaperAbility(JSONObject jsonObject, IJsSDKCallback callback) {
        if (jsonObject.optBoolean("isEnable")) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.ENABLE_WALLPAPER);
        } else if (ResHelper.isWallpaperEnabled()){
            MsgDispatcher.getInstance().sendMessage(MessageDef.DISABLE_WALLPAPER);
        }
        callback.onExecuted(new JSApiResult(JsResultStatus.OK, ""));
    }

    @Override
    public boolean checkAuth(String jsChannelApi, String host, String originUrl) {
        return JSApiAuth.getInstance().checkAuth(jsChannelApi, host, originUrl);
    }

    @Override
    public String execute(String jsChannelApi, JSONObject msgJson, int windowId, String host, IJsSDKCallback callback) {
        // A null message gets INVALID_PARAM for every API, even those that never read msgJson,
        // such as getAbility.
        if (msgJson == null) {
            callback.onExecuted(new JSApiResult(JsResultStatus.INVALID_PARAM, ""));
            return null;
        }
        // An API name that matches no branch gets no callback at all. Every path returns null, so
        // results reach the page only through the callback.
        if (StringUtils.equals(jsChannelApi, JS_API_GET_DATE_LIST)) {
            handleGetDataList(callback);
        }
        else if (StringUtils.equals(jsChannelApi, JS_API_SET_WALLPAPER)) {
            handleSetWallpaper(msgJson, callback);
        }
        else if (StringUtils.equals(jsChannelApi, JS_API_GET_WALLPAPER)) {
            handleGetWallpaper(callback);
        }
        else if (StringUtils.equals(jsChannelApi, JS_API_SET_ABILITY)) {
            handleSetAbility(msgJson, callback);
        }
        else if (StringUtils.equals(jsChannelApi, JS_API_GET_ABILITY)) {
            handleGetAbility(callback);
        }
        else if (StringUtils.equals(jsChannelApi, JS_API_GET_WALLPAPER_METAINFO)) {
            handleGetWallpaperMetaInfo(callback);
        }
        return null;
    }

    @Override
    public boolean shouldInvokeInMainThread(String jsChannelApi) {
        return false;
    }

    /**
     * wallpaperScale carries the density DPI value, not a scale ratio, alongside the device width
     * and height.
     */
    private void handleGetWallpaperMetaInfo(IJsSDKCallback callback) {
        try {
            JSONObject resultData = new JSONObject();
            resultData.put("wallpaperWidth", SystemInfo.INSTANCE.getDeviceWidth());
            resultData.put("wallpaperHeight", SystemInfo.INSTANCE.getDeviceHeight());
            resultData.put("wallpaperScale", SystemInfo.INSTANCE.getDensityDpi());
            callback.onExecuted(new JSApiResult(JsResultStatus.OK, resultData));
        } catch (Exception e) {
            callback.onExecuted(new JSApiResult(JsResultStatus.UNKNOWN_ERROR, ""));
        }
    }
}
