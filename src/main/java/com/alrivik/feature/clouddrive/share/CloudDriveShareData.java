/*
 * Holds one cloud-drive share: link, id, pass code, an enabled flag that starts true, file name,
 * expiry and file count.
 */
package com.alrivik.feature.clouddrive.share;

import com.uc.util.base.string.StringUtils;

/**
 * 云盘分享实体
 */
public class CloudDriveShareData {

    public String shareUrl;

    public String shareId;

    public String passCode;

    public boolean enabled = true;

    /**
     * True when shareId or passCode is null or empty; shareUrl is not checked.
     */
    public boolean isIncomplete() {
        return StringUtils.isEmpty(shareId) || StringUtils.isEmpty(passCode);
    }

    /**
     * 分享文件名
     */
    public String fileName;

    /**
     * expireTime:分享有效期
     */
    public long expireTime;

    /**
     * 分享的文件个数
     */
    public int fileCount;
}
