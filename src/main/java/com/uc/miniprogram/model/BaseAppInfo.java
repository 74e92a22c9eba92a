/*
 * Parcelable summary of a mini program: identity, display text, download locations, launch
 * parameters and the partner sandbox directory. All state lives in public string fields, and the
 * Parcel constructor reads back exactly what writeToParcel writes, field for field in the same
 * order.
 */
package com.uc.miniprogram.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 小程序的概要信息，通过这些信息即可从远端获取到小程序的资源并启动。
 */

public class BaseAppInfo implements Parcelable {

    public String appId; // 应用id
    public String clientId; // 分支id UC 或平台的 AppId

    public String appIcon; //客户端图标
    public String appName; //客户端名称
    public String appUrl; //小程序下载地址
    public String appDes; //小程序描述

    public String extraJson; // 应用启动参数，自定义json串传入
    public String launchOptionsQuery; // 合作方启动小程序时所传数据
    public String version; //合作方版本号

    public String zipUrl;

    public String bizId;
    public String bizData;
    public String extraData;

    public String window;
    public String pageEntrance;
    public String sandboxDir; // 合作方需要填写的沙盒目录

    static {
        ReportUtil.addClassCallTime(1968163489);
    }

    public BaseAppInfo() {
    }

    /**
     * Reads the sixteen strings in the same order writeToParcel writes them, so inserting or
     * reordering a field here without the same change there shifts every later value into the
     * wrong field.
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
        window = in.readString();
        pageEntrance = in.readString();
        sandboxDir = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates an array of
     * nulls.
     */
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True when appUrl is null or "", so an info with no download address counts as offline.
     */
    public boolean isOffline() {
        return TextUtils.isEmpty(appUrl);
    }

    /**
     * Order must mirror the Parcel constructor; subclasses call this first and then append their
     * own fields after the sixteenth string.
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
        dest.writeString(window);
        dest.writeString(pageEntrance);
        dest.writeString(sandboxDir);
    }
}
