/*
 * Applies a wallpaper chosen from a saved collection and keeps that collection as JSON in
 * SettingModel under one key. Requests arrive as a WallpaperSetBean, a JSON string or a
 * JSONObject, and all of them end in setCollectionWallpaper. That method picks the entry at
 * setIndex, loads it with Glide, checks its size and saves it. It then stores the bean and posts
 * applySelectedWallpaper, which broadcasts the change and answers the JS callback with a
 * {"result": code} payload. At boot the collection advances at most once per calendar day, and
 * buildCollectionWallpaperFromCms and updateCollectionItemSetting rebuild or patch the stored JSON
 * from a WallpaperSettingInfo.
 */
package com.alrivik.feature.wallpaper.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.alrivik.base.glide.GlideApp;
import com.alrivik.feature.newcloudsync.wallpaper.bean.WallpaperSettingInfo;
import com.alrivik.feature.wallpaper.WallpaperDataHelper;
import com.alrivik.feature.wallpaper.WallpaperHelper;
import com.alrivik.feature.wallpaper.WallpaperStatDef;
import com.alrivik.feature.wallpaper.bean.WallpaperCmsBean;
import com.alrivik.feature.wallpaper.bean.WallpaperCmsItemBean;
import com.alrivik.feature.wallpaper.bean.WallpaperCmsListItemBean;
import com.alrivik.feature.wallpaper.bean.WallpaperDarkColorBean;
import com.alrivik.feature.wallpaper.bean.WallpaperSetBean;
import com.alrivik.feature.wallpaper.bean.WallpaperSetPaperListItemBean;
import com.alrivik.model.setting.SettingModel;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.lang.RandomUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class WallpaperSetUtil {
    private static final String tag = WallpaperSetUtil.class.getName();
    /**
     * Result codes sent to the JS side inside the JSON payload; the JSApiResult status itself is
     * OK even for failures, so callers must read this code.
     */
    private static final String resultSuccess = "0";
    private static final String resultNoImage = "1";
    private static final String resultFailed = "2";

    private static final String resultSizeInvalid = "3";


    /**
     * 将结果码包装为 {"result": code} 形式的 json
     * result: 0 成功
     * result: 1 无内容
     * result: 2 失败
     * result: 3 尺寸异常
     */
    private static String wrapResult(String result) {
        // If building the JSON throws, Should.fail is triggered and the callback receives an empty
        // string instead of a payload.
        try {
            JSONObject json = new JSONObject();
            json.put("result", result);
            return json.toString();
        } catch (Exception e) {
            Should.fail("", e);
            return "";
        }
    }

    public static void delayApplyCoolBootWallpaper(long delay) {
        // The delay only postpones the check; applyCoolBootWallpaper still decides on its own
        // whether a change is due today.
        ThreadManager.postDelayed(() -> applyCoolBootWallpaper(), delay);
    }

    /**
     * Preview type "0" steps through the list in order and wraps, e.g. index 2 in a list of 3
     * becomes 0. Any other type redraws random indexes until one differs from the current index. A
     * single-item list skips the loop and keeps its index.
     */
    private static int nextSetIndex(String previewType, int curSetIndex, int listSize) {
        int result = curSetIndex;
        if (StringUtils.isEqual(previewType, "0")) {
            result += 1;
            result %= listSize;
        } else {
            while (result == curSetIndex && listSize > 1) {
                result = RandomUtil.nextInt(0, listSize);
            }
        }
        return result;
    }

    //在开机时修改壁纸，每天最多切换一次
    private static void applyCoolBootWallpaper() {
        try {
            // Every early return below leaves the stored collection and the current wallpaper
            // untouched.
            if (!WallpaperHelper.shouldChangeWallpaperOnBoot()) {
                return;
            }
            String wallpaperJsonNew = SettingModel.getInstance().getString("setting_offical_collection_wallpaper_json", "");
            WallpaperSetBean wallpaperSetBean = StringUtils.isNotEmpty(wallpaperJsonNew) ? JSON.parseObject(wallpaperJsonNew, WallpaperSetBean.class) : null;
            if (wallpaperSetBean == null) {
                return;
            }
            if (!wallpaperSetBean.isCollectionType() || wallpaperSetBean.getList() == null) {
                //壁纸设置异常直接返回
                return;
            }
            String curSetDate = wallpaperSetBean.getSetDateTime();
            if (curSetDate == null) {
                return;
            }
            // Dates are compared as yyyyMMdd strings in the device's default time zone, so a
            // second boot on the same calendar day matches curSetDate and returns.
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            Log.e(tag, "setWallpaperCoolBoot: " + today + "|" + curSetDate);
            if (StringUtils.equals(curSetDate, today)) {
                return;
            }
            // The new date and index live only in this bean until setCollectionWallpaper succeeds
            // and writes it back. If the image fails to load or has an invalid size, nothing is
            // persisted and the next boot tries again.
            wallpaperSetBean.setSetDateTime(today);
            //更新索引
            int nextSetIndex = nextSetIndex(wallpaperSetBean.getPreviewType(), wallpaperSetBean.getSetIndex(), wallpaperSetBean.getList().size());
            wallpaperSetBean.setSetIndex(nextSetIndex);
            // No callback exists at boot, and passing false makes the change go out as a
            // collection change instead of a user selection.
            setCollectionWallpaper(wallpaperSetBean, null, false);
        } catch (Exception ignored) {
        }
    }

    private static void notifyWallpaperChanged() {
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_HAD_CHANGED_WALLPAPER);
    }

    /**
     * Persists the logo flag and image URL first, then sends the dark-icon state, then the bitmap
     * under one of two messages. The message depends on whether the user picked the image or the
     * collection rotated. Reports success to the callback last.
     */
    private static void applySelectedWallpaper(boolean showLogo, String imageUrl, boolean isDarkColor, boolean isDarkColorOrigin, boolean selectedWallpaper, Bitmap bitmap, IJsSDKCallback callback) {
        SettingModel.getInstance().setBoolean("setting_enable_logo", showLogo);
        SettingModel.getInstance().setString("setting_offical_wallpaper_url", imageUrl);
        WallpaperDarkColorBean intoBean = new WallpaperDarkColorBean(isDarkColor, isDarkColorOrigin);
        MsgDispatcher.getInstance().sendObjectMessage(MessageDef.SET_WALLPAPER_ICON_USE_DARK_COLOR, intoBean);
        if (selectedWallpaper) {
            MsgDispatcher.getInstance().sendObjectMessage(MessageDef.ON_CONFIM_WALLPAPER_SELECT, bitmap);
        } else {
            MsgDispatcher.getInstance().sendObjectMessage(MessageDef.ON_CONFIM_COLLECTION_WALLPAPER_CHANGE, bitmap);
        }
        if (callback != null) {
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, wrapResult(resultSuccess)));
        }
    }

    /**
     * 通过 wallpaperCmsBean 完善一个收藏壁纸
     */
    private static void buildCollectionWallpaperFromCms(WallpaperSettingInfo settingInfo) {
        if (!settingInfo.hasOfficialUrl()) {
            //清空收藏壁纸配置
            SettingModel.getInstance().setString("setting_offical_collection_wallpaper_json", "");
            return;
        }
        String cmsJson = WallpaperDataHelper.getInstance().loadWallpaperJson();
        if (cmsJson == null) {
            return;
        }
        WallpaperCmsBean wallpaperCmsBean = null;
        try {
            wallpaperCmsBean = JSON.parseObject(cmsJson, WallpaperCmsBean.class);
        } catch (Exception ignored) {
        }
        if (wallpaperCmsBean == null) {
            return;
        }
        List<WallpaperCmsItemBean> wallpaperCmsItemBeanList = wallpaperCmsBean.getData();
        if (wallpaperCmsItemBeanList == null || wallpaperCmsItemBeanList.size() <= 0) {
            return;
        }
        for (WallpaperCmsItemBean wallpaperCmsItemBean : wallpaperCmsItemBeanList) {
            // If several CMS entries share the id, each one is written in turn and the last match
            // wins.
            if (StringUtils.equals(settingInfo.wallpaperId, wallpaperCmsItemBean.getId())) {
                String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
                WallpaperSetBean wallpaperSetBean = new WallpaperSetBean();
                wallpaperSetBean.setSetIndex(settingInfo.setIndex);
                wallpaperSetBean.setSetDateTime(today);
                wallpaperSetBean.setId(settingInfo.wallpaperId);
                wallpaperSetBean.setPreviewType(wallpaperCmsItemBean.getPreview_type());
                wallpaperSetBean.setType(wallpaperCmsItemBean.getType());
                List<WallpaperCmsListItemBean> list = wallpaperCmsItemBean.getList();
                if (list != null) {
                    ArrayList<WallpaperSetPaperListItemBean> setList = new ArrayList<>();
                    WallpaperSetPaperListItemBean wallpaperSetPaperListItemBean;
                    WallpaperCmsListItemBean listItemBean;
                    for (int i = 0; i < list.size(); i++) {
                        listItemBean = list.get(i);
                        wallpaperSetPaperListItemBean = new WallpaperSetPaperListItemBean();
                        wallpaperSetPaperListItemBean.setImageUrl(listItemBean.getImage());
                        // Only the entry at the saved index takes the user's logo and dark-icon
                        // choices. The other entries show the logo and use the CMS dark flag, and
                        // if setIndex matches no position, every entry takes these defaults.
                        if (i == settingInfo.setIndex) {
                            wallpaperSetPaperListItemBean.setShowLogo(settingInfo.logoEnabled);
                            wallpaperSetPaperListItemBean.setIsDarkColor(settingInfo.useDarkColorIcon);
                        } else {
                            wallpaperSetPaperListItemBean.setShowLogo(true);
                            wallpaperSetPaperListItemBean.setIsDarkColor(listItemBean.getIs_dark_color());
                        }
                        // No local file path is set here, so applying one of these entries later
                        // loads it from its image URL.
                        wallpaperSetPaperListItemBean.setSign(listItemBean.getSign());
                        setList.add(wallpaperSetPaperListItemBean);
                    }
                    wallpaperSetBean.setList(setList);
                }
                wallpaperSetBean.setDownload_supported(true);
                SettingModel.getInstance().setString("setting_offical_collection_wallpaper_json", JSON.toJSONString(wallpaperSetBean));
            }
        }
    }

    public static void setCollectionWallpaper(WallpaperSetBean wallpaperSetBean, IJsSDKCallback callback,
                                              boolean selectedWallpaper) {
        // The changed notification is posted before validation, so it fires even when the request
        // then fails.
        ThreadManager.post(() -> notifyWallpaperChanged());
        // Missing bean, empty list or a setIndex outside [0, size) all report result code 2.
        if (wallpaperSetBean == null
                || wallpaperSetBean.getList() == null || wallpaperSetBean.getList().size() <= 0) {
            notifyFailed(callback);
            return;
        }
        int setIndex = wallpaperSetBean.getSetIndex();
        if (setIndex < 0) {
            notifyFailed(callback);
            return;
        }
        if (setIndex >= wallpaperSetBean.getList().size()) {
            notifyFailed(callback);
            return;
        }
        String localWallpaperFilePath = wallpaperSetBean.getList().get(setIndex).getImageLocalFilePath();
        String imageUrl = wallpaperSetBean.getList().get(setIndex).getImageUrl();
        boolean isDarkColor = wallpaperSetBean.getList().get(setIndex).getIsDarkColor();
        boolean showLogo = wallpaperSetBean.getList().get(setIndex).getShowLogo();
        // Compares the entry's local path with the wallpaper path already in use; an equal path
        // lets the image save be skipped below.
        boolean isCurrentlyUse = TextUtils.equals(localWallpaperFilePath, WallpaperHelper.getCurrentWallpaperPath());
        Bitmap bitmap = null;
        boolean isDarkColorOrigin = wallpaperSetBean.getList().get(setIndex).isDarkColorOrigin();
        // With neither a local path nor a URL the callback gets code 1, and nothing is stored or
        // broadcast.
        if (StringUtils.isEmpty(localWallpaperFilePath) && StringUtils.isEmpty(imageUrl)) {
            if (callback != null) {
                callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, wrapResult(resultNoImage)));
            }
        } else {
            final WallpaperSetBean finalWallpaperSetBean = wallpaperSetBean;
            final IJsSDKCallback finalCallback = callback;
            boolean sizeFit = true;
            try {
                // A local file takes priority over the URL.
                String path = StringUtils.isEmpty(localWallpaperFilePath) ? imageUrl : localWallpaperFilePath;
                // The Glide get() blocks the calling thread until the image loads, with disk
                // caching turned off. A load error or interruption lands in the catch below and
                // reports code 2.
                bitmap = GlideApp.with(ContextManager.getApplicationContext()).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).load(path).submit().get();
                if (bitmap != null) {
                    // The size check runs only on a loaded bitmap. A failing size is reported to
                    // statistics, and the image is neither saved nor applied.
                    sizeFit = WallpaperHelper.isWallpaperSizeValid(bitmap.getWidth(), bitmap.getHeight());
                    if (!sizeFit) {
                        WallpaperStatDef.reportSetWallpaperInvalid(finalWallpaperSetBean, bitmap.getWidth(), bitmap.getHeight());
                    }
                    if (sizeFit) {
                        // The bitmap is saved when no wallpaper exists yet or when this entry's
                        // local path is not the one in use.
                        if (!WallpaperHelper.hasCurrentWallpaper() || !isCurrentlyUse) {
                            WallpaperHelper.saveWallpaper(bitmap);
                        }
                    }
                }
            } catch (Exception ignore) {
                notifyFailed(callback);
                return;
            }

            // Storing the bean here persists the date and index set by applyCoolBootWallpaper. A
            // null bitmap leaves sizeFit true, so it yields code 2, while an invalid size yields
            // code 3.
            if (bitmap != null && sizeFit) {
                SettingModel.getInstance().setString("setting_offical_collection_wallpaper_json", JSON.toJSONString(finalWallpaperSetBean));
                Bitmap finalBitmap = bitmap;
                ThreadManager.post(() -> applySelectedWallpaper(showLogo, imageUrl, isDarkColor, isDarkColorOrigin, selectedWallpaper, finalBitmap, finalCallback));
            } else {
                if (finalCallback != null) {
                    finalCallback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, wrapResult(!sizeFit ? resultSizeInvalid : resultFailed)));
                }
            }
        }
    }

    /**
     * A parse failure leaves the bean null, which setCollectionWallpaper turns into result code 2.
     */
    public static void setCollectionWallpaperFromJson(final String json, IJsSDKCallback callback,
                                                      boolean selectedWallpaper) {
        WallpaperSetBean wallpaperSetBean = null;
        try {
            wallpaperSetBean = JSON.parseObject(json, WallpaperSetBean.class);
        } catch (Exception exception) {
        }
        setCollectionWallpaper(wallpaperSetBean, callback, selectedWallpaper);
    }

    /**
     * 用户手动选择的壁纸
     */
    public static void setCollectionWallpaperFromObject(final JSONObject json, IJsSDKCallback callback) {
        // Always treated as a user selection, so the apply step sends the selection message.
        setCollectionWallpaperFromJson(json.toString(), callback, true);
    }


    /**
     * Writes the user's logo and dark-icon choices into the stored entry at setIndex. It does
     * nothing when no collection is stored, the JSON does not parse, the index is out of range or
     * both values already match, which avoids a needless write.
     */
    public static void updateCollectionItemSetting(WallpaperSettingInfo wallpaperSettingInfo) {
        String wallpaperJson = SettingModel.getInstance().getString("setting_offical_collection_wallpaper_json", "");
        if (StringUtils.isNotEmpty(wallpaperJson) && wallpaperSettingInfo != null) {
            int setIndex = wallpaperSettingInfo.setIndex;
            WallpaperSetBean payLoad = null;
            try {
                payLoad = JSON.parseObject(wallpaperJson, WallpaperSetBean.class);
            } catch (Exception ignore) {
            }
            if (payLoad == null) {
                return;
            }
            List<WallpaperSetPaperListItemBean> wallpaperSetPaperListItemBeanList = payLoad.getList();
            if (wallpaperSetPaperListItemBeanList == null || setIndex >= wallpaperSetPaperListItemBeanList.size() || setIndex < 0) {
                return;
            }
            WallpaperSetPaperListItemBean wallpaperSetPaperListItemBean = payLoad.getList().get(setIndex);
            if (wallpaperSetPaperListItemBean.getIsDarkColor() == wallpaperSettingInfo.useDarkColorIcon && wallpaperSetPaperListItemBean.getShowLogo() == wallpaperSettingInfo.logoEnabled) {
                return;
            }
            wallpaperSetPaperListItemBean.setIsDarkColor(wallpaperSettingInfo.useDarkColorIcon);
            wallpaperSetPaperListItemBean.setShowLogo(wallpaperSettingInfo.logoEnabled);
            wallpaperSetPaperListItemBeanList.set(setIndex, wallpaperSetPaperListItemBean);
            payLoad.setList(wallpaperSetPaperListItemBeanList);
            // The download flag is set to true on every rewrite, matching the bean built from CMS
            // data.
            payLoad.setDownload_supported(true);
            SettingModel.getInstance().setString("setting_offical_collection_wallpaper_json", JSON.toJSONString(payLoad));
        }
    }

    public static void notifyFailed(IJsSDKCallback callback) {
        if (callback != null) {
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, wrapResult(resultFailed)));
        }
    }

    /**
     * Building parses JSON and writes settings, so it runs through ThreadManager.execute instead
     * of on the caller's thread; a null info is dropped before scheduling.
     */
    public static void buildCollectionWallpaperAsync(WallpaperSettingInfo wallpaperSettingInfo) {
        if (wallpaperSettingInfo == null) {
            return;
        }
        ThreadManager.execute(() -> buildCollectionWallpaperFromCms(wallpaperSettingInfo));
    }
}
