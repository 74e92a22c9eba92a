/*
 * Holds fixed platform values for the sync module: a debug flag, version name, build sequence,
 * device identifiers, a SharedPreferences and the Application. The fields are public and there are
 * no setters or constructor logic, so the creator assigns them directly. Each getter returns its
 * field as is, giving null or false until the field is set.
 */
package com.uc.sync.adapter.processor;

import android.app.Application;
import android.content.SharedPreferences;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AppPlatformConstAdapter {
    public boolean isDebugVersion;

    public String mVersionName;

    public SharedPreferences mPreferences;

    public String mBuildSeq;

    public String mIMEI;

    public String mPfid;

    public Application mApplication;

    static {
        // Runs once when the class is initialized and passes a fixed id to ReportUtil; it does not
        // touch any instance field.
        ReportUtil.addClassCallTime(375137885);
    }

    public boolean isDebugVersion() {
        return isDebugVersion;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public SharedPreferences getCloudSyncSharedPreferences() {
        return mPreferences;
    }

    public String getBuildSeq() {
        return mBuildSeq;
    }

    public String getIMEI() {
        return mIMEI;
    }

    public String getPfid() {
        return mPfid;
    }

    public Application getApplicationContext() {
        return mApplication;
    }

}
