/*
 * Reports and clears the temporary download directory as a cache-cleaning executor. getCacheSize
 * measures the directory that DownloadUtils resolves for the current context. cacheClean deletes
 * through DownloadFileManager and returns the byte count it reports. The remaining hooks do no
 * work and report 0.
 */
package com.alipay.mobile.common.netsdkextdepend.cacheclean;

import com.alipay.mobile.common.cleancache.CacheCleanerService;
import com.alipay.mobile.common.cleancache.CacheCleanerUtil;
import com.alipay.mobile.common.netsdkextdepend.selfutil.EnvUtil;
import com.alipay.mobile.common.transport.download.DownloadFileManager;
import com.alipay.mobile.common.transport.utils.DownloadUtils;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;

/**
 * @ClassName: DefaultFileCleanExecutor
 * @Description: 缓存清理接口 默认实现类
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-netsdkextdepend", ExportJarName = "unknown",
    Level = "product", Product = "" + ":android-phone-mobilesdk-netsdkextdepend")
public class DefaultFileCleanExecutor implements CacheCleanerService.CacheCleanExecutor {

    /**
     * The directory is resolved again on each call from EnvUtil's context, so sizing and cleaning
     * both use the location current at call time.
     */
    private static File getTmpFileDir() {
        return DownloadUtils.getTmpFileDir(EnvUtil.getContext());
    }

    @Override
    public long getCacheSize() {
        long cacheSize = 0L;
        try {
            File tempFile = getTmpFileDir();
            // A missing directory yields 0 rather than an error. Any exception during lookup or
            // sizing is logged and also yields 0.
            if (tempFile.exists()) {
                cacheSize = CacheCleanerUtil.sizeOfFile(tempFile);
                return cacheSize;
            }

        } catch (Exception e) {
            LogCatUtil.error("ExtTransFileCleanExecutor", "getCacheSize ex= " + e.toString());
        }
        return cacheSize;
    }

    @Override
    public long cacheClean() {
        long cleanSize = 0L;
        try {
            // Returns the size the manager reports as deleted. If the manager throws, the
            // exception is logged and 0 is returned.
            cleanSize = DownloadFileManager.getInstance(EnvUtil.getContext()).manualDeleteTmp("");

        } catch (Exception e) {
            LogCatUtil.error("ExtTransFileCleanExecutor", "getCacheSize ex= " + e.toString());
        }

        return cleanSize;
    }

    /**
     * Deep and periodic cleaning, and the other-user sizes, perform no work here and report 0.
     */
    @Override
    public long deepClean() {
        return 0;
    }

    @Override
    public long periodicClean() {
        return 0;
    }

    @Override
    public long getDeepCleanSize() {
        return 0;
    }

    @Override
    public long getOtherUserCacheSize() {
        return 0;
    }

    @Override
    public long getOtherUserDeepCleanSize() {
        return 0;
    }
}
