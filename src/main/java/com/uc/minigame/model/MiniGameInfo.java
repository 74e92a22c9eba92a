/*
 * Extends the base app record with game-specific paths, check lists, ad ids and an optional
 * in-memory bundle cache. Only gameId, gamePath and entry are added to the parcel after the base
 * fields, so the lists, ad ids, sub-package info, cache and fromLocal are not carried across a
 * Parcel. mergeGameInfo lets a newly obtained record overlay the launch-related fields of an
 * existing one.
 */
package com.uc.minigame.model;

import android.os.Parcel;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.game.webview.GameBundleCache;
import com.uc.minigame.ucache.SubPackageInfo;

import java.util.List;

public class MiniGameInfo extends BaseAppInfo {

    public String gameId;
    public String gamePath;

    public SubPackageInfo mSubPackageInfo;                 // 子包信息
    public List<String> mNavigateToMiniProgramAppList;    // 跳转后台到小程序AppId检查列表
    public List<String> mNavigateToH5List;                // 分包h5跳转游戏主包页面检查列表
    public List<String> mInnerInvokeList;                 // 游戏框架内部调用字段检查列表
    public List<String> mCrossDomains;                    // 跨域检查列表
    public String mTTRewardId;                            // 游戏激励视频广告id
    public String mTTBannerId;                            // 游戏banner广告id

    public String mHCRewardId;                            // 游戏激励视频广告id
    public String mHCBannerId;                            // 游戏banner广告id

    public GameBundleCache mBundleCache;

    public boolean fromLocal;

    public MiniGameInfo() {
    }

    /**
     * Returns null when no bundle cache is attached; otherwise it returns the cache's bytes for
     * the path.
     */
    public byte[] getResourceCache(String path) {
        return mBundleCache != null ? mBundleCache.getResource(path) : null;
    }

    /**
     * A null argument leaves this object unchanged.
     */
    public void mergeGameInfo(MiniGameInfo info) {
        if (info == null) {
            return;
        }
        // These four fields are replaced even when the incoming values are null or empty.
        entry = info.entry;
        extraJson = info.extraJson;
        launchOptionsQuery = info.launchOptionsQuery;
        extraData = info.extraData;
        // bizId and bizData keep their current value unless the incoming one is non-empty; for
        // example a current bizId of 'a' stays 'a' when info.bizId is '' and becomes 'b' when it
        // is 'b'.
        bizId = TextUtils.isEmpty(info.bizId) ? bizId : info.bizId;
        bizData = TextUtils.isEmpty(info.bizData) ? bizData : info.bizData;
    }

    public String entry;

    /**
     * The super fields go first so the Parcel constructor can call super(in) and then read these
     * three in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(gameId);
        dest.writeString(gamePath);
        dest.writeString(entry);
    }

    protected MiniGameInfo(Parcel in) {
        super(in);
        gameId = in.readString();
        gamePath = in.readString();
        entry = in.readString();
    }

    static {
        ReportUtil.addClassCallTime(1624489457);
    }

    public static final Creator<MiniGameInfo> CREATOR = new Creator<MiniGameInfo>() {
        @Override
        public MiniGameInfo createFromParcel(Parcel in) {
            return new MiniGameInfo(in);
        }

        @Override
        public MiniGameInfo[] newArray(int size) {
            return new MiniGameInfo[size];
        }
    };
}
