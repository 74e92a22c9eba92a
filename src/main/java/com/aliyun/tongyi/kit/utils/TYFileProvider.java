package com.aliyun.tongyi.kit.utils;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class TYFileProvider {

    private static transient ISurgeon surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1721631733);
    }

    public static String getContentUriString(@NonNull String path) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            return (String) surgeonFlag.surgeon$dispatch("4", new Object[]{path});
        }
        // FileProvider.getUriForFile throws IllegalArgumentException for a file outside the roots
        // configured for this authority, so only plain paths under those roots are safe to pass.
        Uri uri = path.startsWith("content://") ? Uri.parse(path) : getUriForPath(path);
        return uri.toString();
    }

    public static String getAuthority() {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return (String) surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        // For package com.example.app this gives "com.example.app.fileprovider"; it has to match
        // the authority declared for the provider.
        return SystemUtils.sApplication.getPackageName() + ".fileprovider";
    }

    public static Uri getUriForFile(@NonNull File file) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            return (Uri) surgeonFlag.surgeon$dispatch("2", new Object[]{file});
        }
        return FileProvider.getUriForFile(SystemUtils.sApplication, getAuthority(), file);
    }

    public static Uri getUriForPath(@NonNull String path) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            return (Uri) surgeonFlag.surgeon$dispatch("3", new Object[]{path});
        }
        return FileProvider.getUriForFile(SystemUtils.sApplication, getAuthority(), new File(path));
    }
}
