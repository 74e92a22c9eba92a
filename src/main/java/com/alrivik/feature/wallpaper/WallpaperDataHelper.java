/*
 * Supplies the official wallpaper JSON as a string, loaded once and then kept in memory.
 * loadWallpaperJson asks the CMS service for the "cms_official_wallpaper_collection" config and
 * builds a file path from the image pack save path and the first entry's file_url. It then reads
 * that file. The downloaded text is kept only if it parses to an object with a non-empty "tags"
 * array. Otherwise the bundled wallpaper/qk_official_wallpaper.json is read instead.
 */
package com.alrivik.feature.wallpaper;

import android.text.TextUtils;
import android.util.Log;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.BaseCMSBizData;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.string.StringUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * CMS壁纸数据帮助类
 */
public class WallpaperDataHelper {
    private final static String TAG = WallpaperDataHelper.class.getName();

    private static final String OFFICIAL_WALLPAPER_JSON_PATH = "wallpaper/qk_official_wallpaper.json";

    private static WallpaperDataHelper instance;

    /**
     * Holds the text returned by loadWallpaperJson; once non-null it is returned on every later
     * call without reading again.
     */
    private String cachedJson = null;

    private WallpaperDataHelper() {}

    /**
     * Returns null when the single-data config has no entries or the multi-data config is missing.
     * Otherwise the path is the save directory, the platform separator and the first entry's
     * file_url, e.g. "/pack" and "tags.json" give "/pack/tags.json".
     */
    private String getOfficialWallpaperJsonPath() {
        CMSData<WallpaperCmsData> officialCollection = CMSService.getInstance().getDataConfig("cms_official_wallpaper_collection", WallpaperCmsData.class);
        if (officialCollection == null || officialCollection.getBizDataList() == null || officialCollection.getBizDataList().size() == 0) {
            return null;
        }
        WallpaperCmsData wallpaperCmsData = officialCollection.getBizDataList().get(0);
        CMSMultiData<BaseCMSBizData> multiData = CMSService.getInstance().getMultiDataConfig("cms_official_wallpaper_collection", BaseCMSBizData.class);
        if (multiData == null) {
            return null;
        }
        Log.e(TAG, "getCurrentImgPackValidJsonFile: " + multiData.getImagePackSavePath());
        String wallpaperPath = multiData.getImagePackSavePath() + File.separator + wallpaperCmsData.file_url;
        return wallpaperPath;
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static WallpaperDataHelper getInstance() {
        if (instance == null) {
            instance = new WallpaperDataHelper();
        }
        return instance;
    }

    public String loadWallpaperJson() {
        if (cachedJson == null) {
            String jsonPath = getOfficialWallpaperJsonPath();
            if (!TextUtils.isEmpty(jsonPath)) {
                cachedJson = FileUtils.readString(jsonPath);
            }
            if (StringUtils.isNotEmpty(cachedJson)) {
                // parseJson never throws: unparseable text gives an empty object, which has no
                // "tags" array, so the text is dropped and the bundled file is used.
                JSONObject jsonObject = parseJson(cachedJson);
                JSONArray tagsArr = jsonObject.optJSONArray("tags");
                if (tagsArr == null || tagsArr.length() <= 0) {
                    cachedJson = null;//校验本地壁纸数据是否有效
                }
            }
            if (StringUtils.isEmpty(cachedJson)) {
                // Reached when there was no path, the read was empty or the check failed. The
                // bundled bytes are decoded as UTF-8 and are not checked for tags.
                cachedJson = new String(FileUtils.readBytes(OFFICIAL_WALLPAPER_JSON_PATH, ContextManager.getContext()), java.nio.charset.StandardCharsets.UTF_8);//读取内置的默认壁纸数据
            }
        }
        return cachedJson;
    }

    public void clearCache() {
    }

    private static JSONObject parseJson(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
