/*
 * Holds the descriptive and launch fields of one app and lets it cross Android component or
 * process boundaries as a Parcelable. The Parcel constructor reads the thirteen string fields in
 * exactly the order writeToParcel writes them, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.uc.minigame.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class BaseAppInfo implements Parcelable {

    public BaseAppInfo() {

    }

    public String appId;
    public String clientId;
    public String appIcon;
    public String appName;
    public String appUrl;
    public String appDes;
    public String extraJson;

    public String launchOptionsQuery;

    public String version;
    public String zipUrl;

    public String bizId;

    public String bizData;

    /**
     * True when appUrl is null or empty, whatever the other fields hold.
     */
    public boolean isOffline() {
        return TextUtils.isEmpty(appUrl);
    }

    public String extraData;

    /**
     * Must read in the same order as writeToParcel; a subclass calls this first and then reads its
     * own fields after these.
     */
    protected BaseAppInfo(Parcel in) {
        appId = in.readString();
        clientId = in.readString();
        appIcon = in.readString();
        appName = in.readString();
        appUrl = in.readString();
        appDes = in.readString();
        extraJson = in.readString();
        launchOptionsQuery = in.readString();
        version = in.readString();
        zipUrl = in.readString();
        bizId = in.readString();
        bizData = in.readString();
        extraData = in.readString();
    }

    /**
     * A new field has to be appended here and in the Parcel constructor at the same position, or
     * every later field is read into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(clientId);
        dest.writeString(appIcon);
        dest.writeString(appName);
        dest.writeString(appUrl);
        dest.writeString(appDes);
        dest.writeString(extraJson);
        dest.writeString(launchOptionsQuery);
        dest.writeString(version);
        dest.writeString(zipUrl);
        dest.writeString(bizId);
        dest.writeString(bizData);
        dest.writeString(extraData);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    static {
        ReportUtil.addClassCallTime(1617118258);
    }

    public static final Creator<BaseAppInfo> CREATOR = new Creator<BaseAppInfo>() {
        @Override
        public BaseAppInfo createFromParcel(Parcel in) {
            return new BaseAppInfo(in);
        }

        @Override
        public BaseAppInfo[] newArray(int size) {
            return new BaseAppInfo[size];
        }
    };
}
