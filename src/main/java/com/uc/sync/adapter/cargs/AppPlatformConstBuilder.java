/*
 * Collects the constant platform values through chained setters and turns them into an
 * AppPlatformConstAdapter, the type PlatformParamsAdapter.setConstAdapter accepts. The setters
 * only store values and return the builder; all checking happens in build.
 */
package com.uc.sync.adapter.cargs;

import android.app.Application;
import android.content.SharedPreferences;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sync.adapter.processor.AppPlatformConstAdapter;
import com.ucweb.common.util.Should;

public class AppPlatformConstBuilder {
    private Application mApplication;
    private SharedPreferences mPreferences;
    private String mPfid;
    private String mBuildSeq;
    private boolean isDebugVersion;
    private String mIMEI;
    private String mVersionName;

    static {
        ReportUtil.addClassCallTime(1392406297);
    }

    public AppPlatformConstBuilder() {
    }

    /**
     * Each required value goes through Should just before it is copied: Application and
     * SharedPreferences through notNull, build sequence, version name and pfid through notEmpty. A
     * new adapter is made on every call, so one builder can produce several.
     */
    public AppPlatformConstAdapter build() {
        AppPlatformConstAdapter c = new AppPlatformConstAdapter();
        Should.notNull(mApplication);
        c.mApplication = mApplication;
        Should.notNull(mPreferences);
        c.mPreferences = mPreferences;
        Should.notEmpty(mBuildSeq);
        c.mBuildSeq = mBuildSeq;
        // mIMEI is copied without a check, so a null or empty IMEI passes here.
        c.mIMEI = mIMEI;
        Should.notEmpty(mVersionName);
        c.mVersionName = mVersionName;
        Should.notEmpty(mPfid);
        c.mPfid = mPfid;
        // isDebugVersion is false unless setDebugVersion was called, as for any unset boolean
        // field.
        c.isDebugVersion = isDebugVersion;
        return c;
    }


    public AppPlatformConstBuilder setApplication(Application application) {
        this.mApplication = application;
        return this;
    }


    public AppPlatformConstBuilder setPreferences(SharedPreferences preferences) {
        this.mPreferences = preferences;
        return this;
    }


    public AppPlatformConstBuilder setPfid(String pfid) {
        this.mPfid = pfid;
        return this;
    }


    public AppPlatformConstBuilder setBuildSeq(String buildSeq) {
        this.mBuildSeq = buildSeq;
        return this;
    }


    public AppPlatformConstBuilder setDebugVersion(boolean debugVersion) {
        isDebugVersion = debugVersion;
        return this;
    }


    public AppPlatformConstBuilder setIMEI(String IMEI) {
        this.mIMEI = IMEI;
        return this;
    }


    public AppPlatformConstBuilder setVersionName(String versionName) {
        this.mVersionName = versionName;
        return this;
    }

}
