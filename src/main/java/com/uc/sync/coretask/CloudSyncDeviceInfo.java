/*
 * Client view of one device entry from the sync protocol. The package-private constructor copies a
 * protobuf DeviceInfo: each byte field becomes a String through CloudSyncHelper.getString, and the
 * last sync time is copied as an int. The public setters then let callers overwrite the string
 * fields. The constructor does not set the ext string, so it stays null until setExtString is
 * called.
 */
package com.uc.sync.coretask;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sync.encode.CloudSyncHelper;
import com.uc.sync.protocol.request.DeviceInfo;

/**
 * 设备信息
 */
public class CloudSyncDeviceInfo {

    private String mPlatform = null;

    private String mType = null;

    private String mName = null;

    private String mId = null;

    private String mSn = null;

    private String mImei = null;

    private String mPfid = null;

    /**
     * Unlike the other string fields it has no initializer, and the constructor never assigns it.
     */
    private String mExt;

    /**
     * Assigned only by the constructor and has no setter, so its value always comes from the
     * received protobuf.
     */
    private int mLastSyncTime = 0;

    static {
        ReportUtil.addClassCallTime(814425040);
    }

    /**
     * DeviceInfo 的构造函数
     *
     * @param deviceInfo protobuf 的DeviceInfo
     */
    CloudSyncDeviceInfo(DeviceInfo deviceInfo) {
        // deviceInfo must be non-null. Every field except mExt is overwritten below, so their
        // initializers above have no lasting effect.
        mPlatform = CloudSyncHelper.getString(deviceInfo.getPlatform());
        mType = CloudSyncHelper.getString(deviceInfo.getType());
        mName = CloudSyncHelper.getString(deviceInfo.getName());
        mId = CloudSyncHelper.getString(deviceInfo.getId());
        mSn = CloudSyncHelper.getString(deviceInfo.getSn());
        mImei = CloudSyncHelper.getString(deviceInfo.getImei());
        mPfid = CloudSyncHelper.getString(deviceInfo.getPfid());
        // Copied as a raw int, with no conversion of units.
        mLastSyncTime = deviceInfo.getLastSyncTime();
    }

    /**
     * 获得设备的ID
     *
     * @return 设备ID
     */
    public String getDeviceId() {
        return mId;
    }

    /**
     * 获得设备的名字
     *
     * @return 设备名字
     */
    public String getDeviceName() {
        return mName;
    }

    /**
     * 获得设备的类型。
     *
     * @return 设备类型
     */
    public String getDeviceType() {
        return mType;
    }

    /**
     * 获取ext字段的内容的方法。
     *
     * @return ext字符串。
     */
    public String getExtString() {
        // Returns null unless setExtString has been called, because the constructor does not set
        // mExt.
        return mExt;
    }

    /**
     * 获取IEMI字段的内容的方法。
     *
     * @return IEMI字符串。
     */
    public String getImei() {
        return mImei;
    }

    /**
     * There is no matching setter, so this returns the value copied in the constructor.
     */
    public int getLastSyncTime() {
        return mLastSyncTime;
    }

    /**
     * 获取PFID字段的内容的方法。
     *
     * @return PFID字符串。
     */
    public String getPfid() {
        return mPfid;
    }

    /**
     * 获取平台类型。
     *
     * @return 平台类型
     */
    public String getPlatformType() {
        return mPlatform;
    }

    /**
     * 获取SN字段的内容的方法。
     *
     * @return 设备SN字符串。
     */
    public String getSn() {
        return mSn;
    }

    /**
     * 设置设备Id。
     *
     * @param id 设备Id
     */
    public void setDeviceId(String id) {
        // The setters change only this object; nothing here writes the change back into a
        // DeviceInfo message.
        mId = id;
    }

    /**
     * 设置设备名称。
     *
     * @param name 设备名称
     */
    public void setDeviceName(String name) {
        mName = name;
    }

    /**
     * 设置设备类型。
     *
     * @param type 设备类型
     */
    public void setDeviceType(String type) {
        mType = type;
    }

    /**
     * 设置ext信息。
     *
     * @param extString ext信息。
     */
    public void setExtString(String extString) {
        mExt = extString;
    }

    /**
     * 设置IMEI。
     */
    public void setImei(String imei) {
        mImei = imei;
    }

    /**
     * 设置PFID。
     */
    public void setPfid(String pfid) {
        mPfid = pfid;
    }

    /**
     * 设置平台类型。
     *
     * @param platform 平台类型
     */
    public void setPlatformType(String platform) {
        mPlatform = platform;
    }

    /**
     * 设置设备SN。
     */
    public void setSn(String sn) {
        mSn = sn;
    }

}
