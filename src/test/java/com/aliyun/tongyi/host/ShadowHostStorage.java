package com.aliyun.tongyi.host;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The phone's shared storage, as a device has it: Robolectric lists no external storage volume until
 * one is added, so a call that reads the first (Environment.isExternalStorageManager(), the download
 * settings' SAF check) fails; here the first is the external storage directory that Robolectric gives.
 */
@Implements(className = "android.os.Environment$UserEnvironment", isInAndroidSdk = false)
public class ShadowHostStorage extends ShadowEnvironment.ShadowUserEnvironment {
    @Implementation
    @Override
    protected File[] getExternalDirs() {
        File[] dirs = super.getExternalDirs();
        return dirs.length > 0 ? dirs : new File[]{Environment.getExternalStorageDirectory()};
    }
}
