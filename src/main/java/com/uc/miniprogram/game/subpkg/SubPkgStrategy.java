/*
 * Resolves a mini program resource URL in one of two modes. With no sub-package info, the URL
 * resolves against the whole package under info.path. Otherwise, files the sub-package contains go
 * to its remote root, and other files try the local package before the remote root.
 * getWebResourcePath returns a rewritten URL, while getWebResourceResponse loads the resource
 * through the same cases. Only the response method maps "/" to index.html and records remotely
 * loaded files in the sub-package.
 */
package com.uc.miniprogram.game.subpkg;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.game.webview.MiniProgramOfflineHelper;
import com.uc.miniprogram.model.MiniProgramInfo;
import com.uc.miniprogram.ucache.MiniProgramBundleManager;
import com.uc.miniprogram.ucache.SubPackageInfo;
import com.uc.util.base.thread.ThreadManager;
import com.uc.webview.export.WebResourceResponse;

public class SubPkgStrategy {
    static {
        ReportUtil.addClassCallTime(658253268);
    }

    /**
     * 将资源地址映射为本地包路径或子包远程路径，无法映射时返回原地址
     */
    public static String getWebResourcePath(final String url, final MiniProgramInfo info) {
        // An empty URL or missing info returns the URL unchanged, as does a URL from which no
        // relative path can be taken.
        if (TextUtils.isEmpty(url) || info == null) {
            return url;
        }
        String relPath = MiniProgramOfflineHelper.getRelativePath(url);
        if (TextUtils.isEmpty(relPath)) {
            return url;
        }
        String result = url;
        if (info.mSubPackageInfo == null){
            if (TextUtils.isEmpty(info.path)){
                return url;
            } else {
                new StringBuilder().append("Whole pkg strategy:").append(relPath);
                // Whole-package mode: the relative path is resolved under info.path and prefixed
                // with the local schema.
                return MiniProgramOfflineHelper.appendLocalSchema(MiniProgramOfflineHelper.getLocalWebResourcePath(info.path,relPath));
            }
        }
        // A sub-package without a root path cannot be resolved remotely, so the URL is returned as
        // is.
        if (TextUtils.isEmpty(info.mSubPackageInfo.mRootPath)) {
            return url;
        }

        if (info.mSubPackageInfo.contains(relPath)){
            new StringBuilder().append("Certain SubPkg strategy:").append(relPath);
            // Remote paths are plain concatenation with no separator added, so a root R/ plus
            // js/a.js gives R/js/a.js, while a root R without the slash gives Rjs/a.js.
            result = info.mSubPackageInfo.mRootPath+relPath;
        } else {
            new StringBuilder().append("Uncertain SubPkg strategy:").append(relPath);
            result = MiniProgramOfflineHelper.appendLocalSchema(MiniProgramOfflineHelper.getLocalWebResourcePath(info.path,relPath));
            // When the local lookup yields null, the sub-package's remote root is used instead.
            if (result == null){
                new StringBuilder().append("Uncertain SubPkg strategy remote:").append(relPath);
                result = info.mSubPackageInfo.mRootPath+relPath;
            }
        }
        return result;

    }

    /**
     * 从本地包或子包远程地址读取资源，子包远程读取成功时记录到子包文件列表
     */
    public static WebResourceResponse getWebResourceResponse(final String url, final MiniProgramInfo info) {
        if (TextUtils.isEmpty(url) || info == null) {
            return null;
        }
        String relPath = MiniProgramOfflineHelper.getRelativePath(url);
        if (TextUtils.isEmpty(relPath)) {
            return null;
        }
        WebResourceResponse result = null;
        if (info.mSubPackageInfo == null){
            if (TextUtils.isEmpty(info.path)){
                return result;
            } else {
                new StringBuilder().append("Whole pkg strategy:").append(relPath);
                // A request for the package root "/" is served from index.html; getWebResourcePath
                // does not make this mapping.
                if ("/".equals(relPath)){
                    relPath = "index.html";
                }
                result = MiniProgramOfflineHelper.getLocalWebResourceResponse(info.path, relPath,info.mBundleCache);
                return result;
            }
        }
        if (TextUtils.isEmpty(info.mSubPackageInfo.mRootPath)) {
            return result;
        }

        // Files the sub-package contains are fetched remotely without trying the local package
        // first.
        if (info.mSubPackageInfo.contains(relPath)){
            new StringBuilder().append("Certain SubPkg strategy:").append(relPath);
            result = MiniProgramOfflineHelper.getRemoteWebResourceResponse(info.mSubPackageInfo.mRootPath, relPath);
        } else {
            new StringBuilder().append("Uncertain SubPkg strategy:").append(relPath);
            if ("/".equals(relPath)){
                relPath = "index.html";
            }
            result = MiniProgramOfflineHelper.getLocalWebResourceResponse(info.path, relPath,info.mBundleCache);
            if (result == null){
                new StringBuilder().append("Uncertain SubPkg strategy remote:").append(relPath);
                result = MiniProgramOfflineHelper.getRemoteWebResourceResponse(info.mSubPackageInfo.mRootPath, relPath);
                if (result != null){
                    final String path = relPath;
                    // A resource found only remotely has its path appended to the sub-package file
                    // list through a task posted to ThreadManager, and the bundle info is saved
                    // from the calling thread.
                    ThreadManager.post(2, new Runnable() {
                        @Override
                        public void run() {
                            info.mSubPackageInfo.appendFileList(path);
                        }
                    });

                    MiniProgramBundleManager.getInstance().saveBundleInfo();
                }
            }
        }
        return result;
    }
}
