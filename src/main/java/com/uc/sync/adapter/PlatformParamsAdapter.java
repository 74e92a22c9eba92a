/*
 * Gives a process-wide front to platform parameters: one lazily created instance forwards
 * AppPlatformVargsAdapter calls to a static vargs adapter and answers constant queries from a
 * static const adapter. Both adapters are static fields shared by every caller and must be
 * installed through setConstAdapter and setVargsAdapter before the matching getters run. Most
 * methods pass the adapter, and for several string or object results also the returned value, to
 * Should.notNull or Should.notEmpty before returning; onUTCustomStat and printToUlog instead do
 * nothing when no vargs adapter is set.
 */
package com.uc.sync.adapter;

import android.app.Application;
import android.content.SharedPreferences;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sync.adapter.processor.AppPlatformConstAdapter;
import com.uc.sync.adapter.vargs.AppPlatformVargsAdapter;
import com.ucweb.common.util.Should;

import java.util.Map;

public class PlatformParamsAdapter implements AppPlatformVargsAdapter {
    private String utdid;
    /**
     * Static, so a later setVargsAdapter call replaces the adapter for every holder of the
     * singleton.
     */
    private static AppPlatformVargsAdapter sVargAdapter = null;
    private static AppPlatformConstAdapter sConstAdapter = null;
    private static PlatformParamsAdapter sInstance = null;

    static {
        ReportUtil.addClassCallTime(868714719);
        ReportUtil.addClassCallTime(159398020);
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PlatformParamsAdapter getInstance() {
        if (sInstance == null) {
            sInstance = new PlatformParamsAdapter();
        }
        return sInstance;
    }

    /**
     * Stores the adapter that getPfid, getBuildSeq, getVersionName, isDebugVersion, getIMEI,
     * getApplicationContext and getCloudSyncSharedPreferences all read from.
     */
    public static void setConstAdapter(AppPlatformConstAdapter c) {
        sConstAdapter = c;
        Should.notNull(sConstAdapter);
    }

    /**
     * Stores the adapter behind each AppPlatformVargsAdapter method of this class.
     */
    public static void setVargsAdapter(AppPlatformVargsAdapter v) {
        sVargAdapter = v;
        Should.notNull(sVargAdapter);
    }


    @Override
    public byte[] decode(byte[] decode) {
        Should.notNull(sVargAdapter);
        return sVargAdapter.decode(decode);
    }

    @Override
    public byte[] encode(byte[] encode) {
        Should.notNull(sVargAdapter);
        return sVargAdapter.encode(encode);
    }

    @Override
    public byte getEncType() {
        Should.notNull(sVargAdapter);
        return sVargAdapter.getEncType();
    }

    @Override
    public String getServerUrl() {
        // The URL itself also goes through Should.notEmpty, unlike getSn, getUserTicket and
        // getUtdid, which return whatever the adapter gives.
        Should.notNull(sVargAdapter);
        final String s = sVargAdapter.getServerUrl();
        Should.notEmpty(s);
        return s;
    }

    @Override
    public String getSn() {
        Should.notNull(sVargAdapter);
        return sVargAdapter.getSn();
    }

    @Override
    public String getUserTicket() {
        Should.notNull(sVargAdapter);
        return sVargAdapter.getUserTicket();
    }

    @Override
    public String getUtdid() {
        Should.notNull(sVargAdapter);
        return sVargAdapter.getUtdid();
    }

    @Override
    public boolean isEnableSyncFileLog() {
        Should.notNull(sVargAdapter);
        return sVargAdapter.isEnableSyncFileLog();
    }

    @Override
    public boolean isUseTestAccount() {
        Should.notNull(sVargAdapter);
        return sVargAdapter.isUseTestAccount();
    }

    @Override
    public boolean isUseTestServer() {
        Should.notNull(sVargAdapter);
        return sVargAdapter.isUseTestServer();
    }

    @Override
    public void onEvent(String category, String eventAction, String... args) {
        Should.notNull(sVargAdapter);
        sVargAdapter.onEvent(category, eventAction, args);
    }

    /**
     * Statistics and logging tolerate a missing adapter: the call is simply dropped without any
     * Should check, so these two can run before setVargsAdapter.
     */
    @Override
    public void onUTCustomStat(String event, Map<String, String> param) {
        if (sVargAdapter != null) {
            sVargAdapter.onUTCustomStat(event, param);
        }
    }

    @Override
    public void printToUlog(String tag, String msg) {
        if (sVargAdapter != null) {
            sVargAdapter.printToUlog(tag, msg);
        }
    }

    public String getPfid() {
        Should.notNull(sConstAdapter);
        String pfid = sConstAdapter.getPfid();
        Should.notEmpty(pfid);
        return pfid;
    }

    public String getBuildSeq() {
        Should.notNull(sConstAdapter);
        String s = sConstAdapter.getBuildSeq();
        Should.notEmpty(s);
        return s;
    }

    public String getVersionName() {
        Should.notNull(sConstAdapter);
        String s = sConstAdapter.getVersionName();
        Should.notEmpty(s);
        return s;
    }

    /**
     * Only the adapter is checked here, since a boolean result has no empty state.
     */
    public boolean isDebugVersion() {
        Should.notNull(sConstAdapter);
        return sConstAdapter.isDebugVersion();
    }

    /**
     * The IMEI must be non-empty here, even though AppPlatformConstBuilder.build copies mIMEI
     * without a Should check.
     */
    public String getIMEI() {
        Should.notNull(sConstAdapter);
        String s = sConstAdapter.getIMEI();
        Should.notEmpty(s);
        return s;
    }

    public Application getApplicationContext() {
        Should.notNull(sConstAdapter);
        Application context = sConstAdapter.getApplicationContext();
        Should.notNull(context);
        return context;
    }

    public SharedPreferences getCloudSyncSharedPreferences() {
        Should.notNull(sConstAdapter);
        SharedPreferences preferences = sConstAdapter.getCloudSyncSharedPreferences();
        Should.notNull(preferences);
        return preferences;
    }

}
