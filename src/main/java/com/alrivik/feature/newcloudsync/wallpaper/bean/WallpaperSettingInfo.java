/*
 * Holds wallpaper and logo display settings and converts them to and from a flat JSON object.
 * toJson writes the keys enableLogo, enableWallpaper, useDarkColorIcon, officialUrl, imageMd5,
 * fid, setIndex and wallpaperId, and fromJson reads the same keys, so output from one can be
 * parsed by the other. The field fileId travels under the key "fid". Every method first hands off
 * to $surgeonFlag when InstrumentAPI.support accepts its key, and uses that result instead of the
 * local body.
 */
package com.alrivik.feature.newcloudsync.wallpaper.bean;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperSettingInfo {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Before fromJson fills them, all three flags are false, officialUrl and imageMd5 are null,
     * fileId and wallpaperId are empty strings and setIndex is 0.
     */
    public boolean logoEnabled;
    public boolean wallpaperEnabled;
    public boolean useDarkColorIcon;
    public String officialUrl;
    public String imageMd5;
    public String fileId = "";
    public int setIndex = 0;
    public String wallpaperId = "";

    static {
        ReportUtil.addClassCallTime(614200932);
    }

    public boolean hasOfficialUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // True only for a non-null, non-empty URL, because TextUtils.isEmpty treats both null and
        // "" as empty.
        return !TextUtils.isEmpty(officialUrl);
    }

    public static WallpaperSettingInfo fromJson(String json) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (WallpaperSettingInfo) surgeon.surgeon$dispatch("4", new Object[]{json});
        }
        // Null or empty input gives null rather than an instance, so callers must null-check the
        // result.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // On malformed JSON the default instance is returned
        WallpaperSettingInfo info = new WallpaperSettingInfo();
        try {
            // Only this constructor can throw here, because the opt getters return defaults
            // instead of throwing. On a parse failure none of the assignments below run, so fileId
            // and wallpaperId stay "", setIndex stays 0, the flags stay false and officialUrl and
            // imageMd5 stay null.
            JSONObject jsonObject = new JSONObject(json);
            // Missing keys take defaults: the logo is on while the wallpaper and dark icon flags
            // are off, strings become "" and setIndex becomes 0. For example, "{}" gives
            // logoEnabled true and every other field off, empty or 0.
            boolean enableLogo = jsonObject.optBoolean("enableLogo", true);
            boolean enableWallpaper = jsonObject.optBoolean("enableWallpaper", false);
            boolean useDarkColorIcon = jsonObject.optBoolean("useDarkColorIcon", false);
            String officialUrl = jsonObject.optString("officialUrl", "");
            String imageMd5 = jsonObject.optString("imageMd5", "");
            String fileId = jsonObject.optString("fid", "");
            int setIndex = jsonObject.optInt("setIndex", 0);
            String wallpaperId = jsonObject.optString("wallpaperId", "");
            info.logoEnabled = enableLogo;
            info.useDarkColorIcon = useDarkColorIcon;
            info.wallpaperEnabled = enableWallpaper;
            info.officialUrl = officialUrl;
            info.imageMd5 = imageMd5;
            info.fileId = fileId;
            info.setIndex = setIndex;
            info.wallpaperId = wallpaperId;
        } catch (JSONException e) {
        }
        return info;
    }

    public String toJson() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("enableLogo", logoEnabled);
            jsonObject.put("enableWallpaper", wallpaperEnabled);
            jsonObject.put("useDarkColorIcon", useDarkColorIcon);
            // A null field is written as an empty string, which fromJson then reads back as an
            // empty value.
            jsonObject.put("officialUrl", officialUrl == null ? "" : officialUrl);
            jsonObject.put("imageMd5", imageMd5 == null ? "" : imageMd5);
            jsonObject.put("fid", fileId == null ? "" : fileId);
            jsonObject.put("setIndex", setIndex);
            jsonObject.put("wallpaperId", wallpaperId);
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Labels use the JSON key names, such as enableLogo and fid, rather than the field names,
        // and null strings print as 'null'.
        return "WallpaperSettingInfo{" +
                "enableLogo=" + logoEnabled +
                ", enableWallpaper=" + wallpaperEnabled +
                ", useDarkColorIcon=" + useDarkColorIcon +
                ", officialUrl='" + officialUrl + '\'' +
                ", imageMd5='" + imageMd5 + '\'' +
                ", fid='" + fileId + '\'' +
                ", setIndex=" + setIndex +
                ", wallpaperId='" + wallpaperId + '\'' +
                '}';
    }
}
