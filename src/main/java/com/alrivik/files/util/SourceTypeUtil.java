/*
 * Picks a FileEnum.SourceType from a file's absolute path. It first matches the two messaging
 * apps' folder markers against the lower-cased path, then gives quqrk to a path under PathConfig's
 * download root. Anything else, and null, is unknow.
 */
package com.alrivik.files.util;

import com.alrivik.files.db.FileEnum;
import com.alrivik.config.PathConfig;

import java.io.File;
import java.util.Locale;

/** Where a file came from, told by its folder: WeChat's or QQ's received files, or the app's downloads. */
public class SourceTypeUtil {

    public static FileEnum.SourceType getSourceType(File file) {
        if (file == null) {
            return FileEnum.SourceType.unknow;
        }
        String path = file.getAbsolutePath();
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.contains("/tencent/micromsg/") || lower.contains("/com.tencent.mm/")) {
            return FileEnum.SourceType.weixin;
        }
        if (lower.contains("/tencent/qqfile_recv/") || lower.contains("/com.tencent.mobileqq/")) {
            return FileEnum.SourceType.qq;
        }
        String downloads = PathConfig.getDownloadRootPath();
        // The prefix test uses the path as it stands, not lower-cased, so its case must match the
        // download root exactly.
        if (downloads != null && !downloads.isEmpty() && path.startsWith(downloads)) {
            return FileEnum.SourceType.quqrk;
        }
        return FileEnum.SourceType.unknow;
    }
}
