/*
 * Holds three remaining-quota counters and picks the one that applies to a given file, returned
 * either as a raw count or as a hint string. Both methods classify a network URL by file name,
 * then by URL, and choose the video, offline-download or file counter. A URL that is not a network
 * URL always falls to the offline-download counter. Each method first hands off to a patched
 * implementation when one is registered for its key.
 */
package com.alrivik.feature.clouddrive.saveto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.net.URLUtil;
import com.alrivik.feature.filepicker.filemanager.FileTypeAdapter;

/**
 * 会员信息
 */
public class MemberInfo {
    /**
     * Read once into a local in each method, so the support check and the dispatch use the same
     * instance.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * 文件类型云收藏剩余次数
     */
    public int fileFavoriteRemaining;
    /**
     * 视频类型云收藏剩余次数
     */
    public int videoFavoriteRemaining;
    /**
     * 离线下载剩余次数
     */
    public int offlineDownloadRemaining;

    static {
        ReportUtil.addClassCallTime(999173812);
    }

    public MemberInfo() {
    }

    /**
     * Returns the counter unfiltered, so a negative value reaches the caller as is; for example, a
     * name giving type 0 and a URL giving type 2 returns videoFavoriteRemaining.
     */
    public int getRemainingQuota(String fileUrl, String fileName) {
        // hot-patch dispatch
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this, fileUrl, fileName});
        }
        // type 2 uses the video quota, type 9 the offline download quota, others the file quota
        int remaining = offlineDownloadRemaining;
        if (URLUtil.isNetworkUrl(fileUrl)) {
            byte type = FileTypeAdapter.getTypeByFileName(fileName);
            // Type 0 means the name did not resolve a type, so the URL is tried instead.
            if (type == 0) {
                type = FileTypeAdapter.getTypeByUrl(fileUrl);
            }
            if (type == 2) {
                remaining = videoFavoriteRemaining;
            } else if (type != 9) {
                remaining = fileFavoriteRemaining;
            }
        }
        return remaining;
    }

    /**
     * 获取配额提示文字
     *
     * @param fileUrl  文件下载链接
     * @param fileName 文件名
     * @return 提示文字
     */
    public String getQuotaHint(String fileUrl, String fileName, boolean isSupportFastPlay) {
        // hot-patch dispatch
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this, fileUrl, fileName, isSupportFastPlay});
        }
        boolean isFromNetwork = URLUtil.isNetworkUrl(fileUrl);

        // Stays empty when the matching counter is negative.
        String quotaHint = "";
        boolean isOfflineDownload = false;
        if (isFromNetwork) {
            byte type = FileTypeAdapter.getTypeByFileName(fileName);
            if (type == 0) {
                type = FileTypeAdapter.getTypeByUrl(fileUrl);
            }
            if (type == 2) {
                if (videoFavoriteRemaining >= 0) {
                    // The fast-play prefix is added only to the video hint.
                    quotaHint = isSupportFastPlay ? "支持快速播放，" : "";
                    quotaHint += String.format("视频云收藏剩余%d次", videoFavoriteRemaining);
                }
            } else if (type == 9) {
                isOfflineDownload = true;
            } else if (fileFavoriteRemaining >= 0) {
                quotaHint = String.format("文件云收藏剩余%d次", fileFavoriteRemaining);
            }
        } else {
            isOfflineDownload = true;
        }

        // Reached for non-network URLs and type 9; quotaHint is still empty on both paths, so
        // nothing is overwritten.
        if (isOfflineDownload) {
            if (offlineDownloadRemaining >= 0) {
                quotaHint = String.format("离线下载剩余%d次", offlineDownloadRemaining);
            }
        }
        return quotaHint;
    }
}
