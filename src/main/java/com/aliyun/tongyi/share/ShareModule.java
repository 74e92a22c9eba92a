/*
 * Reads the UMENG_APPKEY string from the app's manifest meta-data and passes it to
 * UMConfigure.preInit with the channel umeng.
 */
package com.aliyun.tongyi.share;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.umeng.commonsdk.UMConfigure;

public class ShareModule {
    public static void preInit(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // With no meta-data bundle, metaData is null and this line throws; the catch only
            // prints it, so pre-initialization is skipped.
            String appkey = appInfo.metaData.getString("UMENG_APPKEY");
            UMConfigure.preInit(context, appkey, "umeng");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
