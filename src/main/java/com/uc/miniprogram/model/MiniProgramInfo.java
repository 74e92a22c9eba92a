/*
 * Full launch description of a mini program, extending the base summary with entry paths, a lazily
 * created trace session id and boot timestamp, cached bundle resources and domain/API allow-lists.
 * Only id, path, entry, traceSessionId and bootStartTime are parceled after the base fields; the
 * other fields stay at their defaults in a copy rebuilt from a Parcel. mergeGameInfo copies
 * launch-time fields from another instance, and
 * convertProjectConfigJson/getOriginProjectConfigJson turn the current state into a config object
 * or its JSON text.
 */
package com.uc.miniprogram.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.game.net.OnlineMiniProgramConfigResponse;
import com.uc.miniprogram.game.webview.GameBundleCache;
import com.uc.miniprogram.ucache.SubPackageInfo;
import com.uc.util.base.string.StringUtils;

import java.util.List;
import java.util.UUID;

/**
 * 小程序详细的信息，通过这个信息SDK可以渲染出小程序
 */

public class MiniProgramInfo extends BaseAppInfo {

    public String entry;
    public String id;
    public String path;
    public String entrance;//应用二级默认路径

    private String traceSessionId;
    private long bootStartTime;
    public boolean fromLocal;//表示启动是否是从Native侧直接启动
    private String originProjectConfigJson;// project.config.json原始文件
    private OnlineMiniProgramConfigResponse miniProgramConfigResponse;
    public GameBundleCache mBundleCache;
    public SubPackageInfo mSubPackageInfo;

    public List<String> mCrossDomains;
    public List<String> mInnerInvokeList;
    public List<String> mNavigateToH5List;
    public List<String> mNavigateToMiniProgramAppList;
    public String mTTRewardId;
    public String mTTBannerId;

    public String mHCRewardId;
    public String mHCBannerId;

    static {
        ReportUtil.addClassCallTime(1129674898);
    }

    public MiniProgramInfo() {
        super();
    }

    /**
     * Base fields are read first because writeToParcel writes them first; the five subclass values
     * then follow in the same order as the writes.
     */
    protected MiniProgramInfo(Parcel in) {
        super(in);
        id = in.readString();
        path = in.readString();
        entry = in.readString();
        traceSessionId = in.readString();
        bootStartTime = in.readLong();
    }

    public static final Creator<MiniProgramInfo> CREATOR = new Creator<MiniProgramInfo>() {
        @Override
        public MiniProgramInfo createFromParcel(Parcel in) {
            return new MiniProgramInfo(in);
        }

        @Override
        public MiniProgramInfo[] newArray(int size) {
            return new MiniProgramInfo[size];
        }
    };

    /**
     * Creates a random UUID on first request and keeps it; if this was never called before
     * writeToParcel, null is written and the rebuilt copy makes its own, different id.
     */
    public String getTraceSessionId() {
        if (traceSessionId == null) {
            traceSessionId = UUID.randomUUID().toString();
        }
        return traceSessionId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(path);
        dest.writeString(entry);
        dest.writeString(traceSessionId);
        dest.writeLong(bootStartTime);
    }

    /**
     * Null input is ignored. Launch fields are copied even when the source holds null, but bizId
     * and bizData are taken only when non-empty: a source bizId of "" keeps this object's value.
     * Trace id and boot time go through the source's getters, so the source creates them if still
     * unset and both objects then share them.
     */
    public void mergeGameInfo(MiniProgramInfo miniProgramInfo) {
        if (miniProgramInfo != null) {
            this.entry = miniProgramInfo.entry;
            this.extraJson = miniProgramInfo.extraJson;
            this.launchOptionsQuery = miniProgramInfo.launchOptionsQuery;
            this.extraData = miniProgramInfo.extraData;
            this.window = miniProgramInfo.window;
            this.pageEntrance = miniProgramInfo.pageEntrance;
            this.bizId = TextUtils.isEmpty(miniProgramInfo.bizId) ? this.bizId : miniProgramInfo.bizId;
            this.bizData = TextUtils.isEmpty(miniProgramInfo.bizData) ? this.bizData : miniProgramInfo.bizData;
            this.traceSessionId = miniProgramInfo.getTraceSessionId();
            this.bootStartTime = miniProgramInfo.getBootStartTime();
        }
    }

    /**
     * Returns null when no bundle cache is attached, otherwise whatever the cache holds for the
     * key.
     */
    public byte[] getResourceCache(String key) {
        return mBundleCache != null ? mBundleCache.getResource(key) : null;
    }

    /**
     * One response object is created lazily and reused: every call overwrites its fields from the
     * current state and returns the same instance, so earlier callers see later changes.
     */
    public OnlineMiniProgramConfigResponse convertProjectConfigJson() {
        if (miniProgramConfigResponse == null) {
            miniProgramConfigResponse = new OnlineMiniProgramConfigResponse();
        }
        miniProgramConfigResponse.setAppId(appId);
        miniProgramConfigResponse.setClientId(clientId);
        miniProgramConfigResponse.setId(id);
        miniProgramConfigResponse.setName(appName);
        miniProgramConfigResponse.setDesc(appDes);
        miniProgramConfigResponse.setIcon(appIcon);
        miniProgramConfigResponse.setEntrance(entrance);
        miniProgramConfigResponse.setCrossDomainList(mCrossDomains);
        miniProgramConfigResponse.setInnerInvokeApiList(mInnerInvokeList);
        miniProgramConfigResponse.setNavigateToH5List(mNavigateToH5List);
        miniProgramConfigResponse.setVersion(version);
        return miniProgramConfigResponse;
    }

    public void setOriginProjectConfigJson(String originProjectConfigJson) {
        this.originProjectConfigJson = originProjectConfigJson;
    }

    /**
     * When the stored raw project config text is non-empty and parses to a non-null object, it is
     * re-serialized by fastjson; otherwise the config built by convertProjectConfigJson is
     * serialized instead.
     */
    public String getOriginProjectConfigJson() {
        if (StringUtils.isNotEmpty(originProjectConfigJson)) {
            JSON json = JSON.parseObject(originProjectConfigJson);
            if (json != null) {

                return json.toJSONString();
            }
        }
        return JSON.toJSONString(convertProjectConfigJson());
    }

    /**
     * Any value of zero or less counts as unset and is replaced by the current time on first read;
     * after that the stamp stays fixed.
     */
    public long getBootStartTime() {
        if (bootStartTime <= 0) {
            bootStartTime = System.currentTimeMillis();
        }
        return bootStartTime;
    }

    /**
     * Setting zero or a negative value makes the next getBootStartTime call restamp with the
     * current time.
     */
    public void setBootStartTime(long bootStartTime) {
        this.bootStartTime = bootStartTime;
    }
}
