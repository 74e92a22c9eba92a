/*
 * Lets share-image code set the share title from a URL or close the dialog.
 */
package com.aliyun.tongyi.mainchat.share;

import org.jetbrains.annotations.NotNull;

public interface IGetOssShareImgCallBack {

    void updateShareTitle(@NotNull String shareUrl);

    void dismissShareDialog();
}
