/*
 * Decides where a mini-game's web resource request is served from, using the three cases in the
 * class comment. The choice depends on whether the game has sub-package info and whether the
 * relative path is in its file list. getWebResourcePath returns a rewritten path string, while
 * getWebResourceResponse returns the loaded response. When a sub-package fetch succeeds for an
 * unlisted path, getWebResourceResponse also records the path and saves bundle info. Both first
 * reduce the URL to a relative path through MiniGameOfflineHelper.
 */
package com.uc.minigame.game.subpkg;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.game.webview.MiniGameOfflineHelper;
import com.uc.minigame.model.MiniGameInfo;
import com.uc.minigame.ucache.MiniGameBundleManager;
import com.uc.minigame.ucache.SubPackageInfo;
import com.uc.util.base.thread.ThreadManager;
import com.uc.webview.export.WebResourceResponse;

/**
 *
 * 子包策略实现
 *
 */
public class SubPkgStrategy {

    /***
     *          Normal pkg：       没有子包存在，从本地整包中读取.
     *          Certain SubPkg:    请求的相对路径存在于子包文件列表中，直接使用子包路径
     *          Uncertain SubPkg： 不在子包文件列表中，先尝试本地主包，找不到再使用子包路径.
     */

    static {
        ReportUtil.addClassCallTime(269416835);
    }

    /**
     * Returns requestUrl unchanged for an empty URL, a null gameInfo, an empty relative path, or
     * sub-package info with an empty mRootPath. It also returns requestUrl when there is no
     * sub-package info and gamePath is empty.
     */
    public static String getWebResourcePath(String requestUrl, MiniGameInfo gameInfo) {
        if (TextUtils.isEmpty(requestUrl) || gameInfo == null) {
            return requestUrl;
        }

        //重定向的路径
        String path = MiniGameOfflineHelper.getRelativePath(requestUrl);
        if (TextUtils.isEmpty(path)) {
            return requestUrl;
        }
        String localWebResourcePath = requestUrl;
        if (gameInfo.mSubPackageInfo == null) {
            if(!TextUtils.isEmpty(gameInfo.gamePath)){
                new StringBuilder().append("Whole pkg strategy:").append(path);
                // Normal pkg
                localWebResourcePath = MiniGameOfflineHelper.getLocalWebResourcePath(gameInfo.gamePath, path);
                localWebResourcePath = MiniGameOfflineHelper.appendLocalSchema(localWebResourcePath);
            }
        } else if (gameInfo.mSubPackageInfo != null
                && !TextUtils.isEmpty(gameInfo.mSubPackageInfo.mRootPath)) {
            // A listed path is joined to mRootPath by plain concatenation with no separator
            // inserted. For example, root "r/" and path "a.js" give "r/a.js".
            if (gameInfo.mSubPackageInfo.contains(path)) {
                new StringBuilder().append("Certain SubPkg strategy:").append(path);
                // Certain SubPkg
                localWebResourcePath = gameInfo.mSubPackageInfo.mRootPath + path;
            } else {
                new StringBuilder().append("Uncertain SubPkg strategy:").append(path);
                // Uncertain SubPkg 先看本地主包中是否存在
                localWebResourcePath = MiniGameOfflineHelper.getLocalWebResourcePath(gameInfo.gamePath, path);
                localWebResourcePath = MiniGameOfflineHelper.appendLocalSchema(localWebResourcePath);
                // A null result from the local main-package lookup sends the request to the
                // sub-package location instead.
                if (localWebResourcePath == null) {
                    new StringBuilder().append("Uncertain SubPkg strategy remote:").append(path);
                    //本地不存在，给定子包的路径
                    localWebResourcePath = gameInfo.mSubPackageInfo.mRootPath + path;
                }
            }
        }

        return localWebResourcePath;
    }


    /**
     * Same three cases as getWebResourcePath, but this method loads and returns the response
     * itself. Null means nothing was found; it is also returned for an empty URL, a null gameInfo,
     * an empty relative path or an empty mRootPath. path is final so the posted Runnable can
     * capture it.
     */
    public static WebResourceResponse getWebResourceResponse(String requestUrl, MiniGameInfo gameInfo){
        if (TextUtils.isEmpty(requestUrl) || gameInfo == null) {
            return null;
        }

        //重定向的路径
        final String path = MiniGameOfflineHelper.getRelativePath(requestUrl);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        WebResourceResponse resourceResponse = null;
        if (gameInfo.mSubPackageInfo == null) {
            if(!TextUtils.isEmpty(gameInfo.gamePath)){
                // Normal pkg
                new StringBuilder().append("Whole pkg strategy:").append(path);
                resourceResponse = MiniGameOfflineHelper.getLocalWebResourceResponse(gameInfo.gamePath, path, gameInfo.mBundleCache);
            }
        } else if (gameInfo.mSubPackageInfo != null
                && !TextUtils.isEmpty(gameInfo.mSubPackageInfo.mRootPath)) {
            if (gameInfo.mSubPackageInfo.contains(path)) {
                // Certain Subpkg
                new StringBuilder().append("Certain SubPkg strategy:").append(path);
                resourceResponse = MiniGameOfflineHelper.getRemoteWebResourceResponse(gameInfo.mSubPackageInfo.mRootPath, path);
            } else {
                // Uncertain SubPkg 先看本地主包中是否存在
                new StringBuilder().append("Uncertain SubPkg strategy:").append(path);
                resourceResponse = MiniGameOfflineHelper.getLocalWebResourceResponse(gameInfo.gamePath, path, gameInfo.mBundleCache);
                if (resourceResponse == null) {
                    new StringBuilder().append("Uncertain SubPkg strategy remote:").append(path);
                    resourceResponse = MiniGameOfflineHelper.getRemoteWebResourceResponse(gameInfo.mSubPackageInfo.mRootPath, path);
                    if (resourceResponse != null) {
                        // 找到相应子包的文件，记入子包文件列表
                        ThreadManager.post(2, new Runnable() {
                            @Override
                            public void run() {
                                gameInfo.mSubPackageInfo.appendFileList(path);
                            }
                        });
                        // 子包的缓存信息，一起存入bundle list
                        MiniGameBundleManager.getInstance().saveBundleInfo();
                    }
                }
            }
        }

        return resourceResponse;
    }

}
