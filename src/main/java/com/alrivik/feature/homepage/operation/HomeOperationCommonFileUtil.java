/*
 * Builds and clears per-feature cache locations under the app's internal files directory, and
 * resets a matching process-safe SharedPreferences string. Cache paths take the form
 * filesDir/contentCacheDir/toPathSegment(cacheFileName)/c/md5(url).
 */
package com.alrivik.feature.homepage.operation;

import android.content.Context;
import android.text.TextUtils;

import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.file.FileUtil;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.string.Md5Utils;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;

public class HomeOperationCommonFileUtil {

    public static void clearCacheAsync(String cacheFileName, String contentCacheDir, String spKey, String spName) {
        // Runs the clear on a ThreadManager worker, so file deletion stays off the caller's
        // thread.
        ThreadManager.execute(() -> clearCacheData(spKey, spName, cacheFileName, contentCacheDir));
    }

    /**
     * 获取本地缓存文件路径
     */
    public static String getCacheFilePath(String cacheFileName, String url, String contentCacheDir) {
        // An empty or null url hashes the literal "default", so all such calls share one file
        // path.
        String fileName = TextUtils.isEmpty(url) ? "default" : url;
        fileName = Md5Utils.md5(fileName);
        return getCacheDir(cacheFileName, contentCacheDir) + File.separator + fileName;
    }

    private static String getCacheDir(String cacheFileName, String contentCacheDir) {
        // Creates the base directory as a side effect, so even a call to getCacheFilePath makes
        // directories on disk.
        String cacheDirPath = HomeOperationCommonFileUtil.getOrCreateDir(contentCacheDir);
        return cacheDirPath + File.separator + StringUtils.toPathSegment(cacheFileName) + File.separator + "c";
    }

    private static String getOrCreateDir(String dirName) {
        Context context = ContextManager.getContext();
        String path = context.getFilesDir().getAbsolutePath() + File.separator + dirName;
        if (!TextUtils.isEmpty(path)) {
            File dirPath = new File(path);
            if (!dirPath.exists()) {
                dirPath.mkdirs();
            }
        }
        return path;
    }

    private static void clearCacheData(String spKey, String spName, String cacheFileName, String contentCacheDir) {
        // Writes an empty string instead of removing the key. It then deletes the whole "c"
        // directory, which drops the cached file for every url under that cacheFileName.
        ProcessSafeSPUtil.putString(ContextManager.getApplicationContext(), spKey, spName, "");
        FileUtil.delete(new File(getCacheDir(cacheFileName, contentCacheDir)));
    }
}
