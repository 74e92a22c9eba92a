package com.aliyun.tongyi.widget.img.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtils {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1890671090);
    }

    /**
     * Checks whether the file exists; the result is not used.
     *
     * @param context relative Context.
     * @param path    file path.
     */
    public static void checkFileExists(Context context, String path) {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook reports support, it handles the call and the body is skipped.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{context, path});
            return;
        }
        // An empty path or a null context returns without touching the file system.
        if (TextUtils.isEmpty(path) || context == null) {
            return;
        }

        File file = new File(path);
        file.exists();
    }
}
