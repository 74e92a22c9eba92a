/*
 * Callbacks for the camera screen: album media the user picked, errors as an int type plus an
 * optional message and cause, and no-argument notices for recording success, picture success and
 * the select-picture tap.
 */
package com.aliyun.tongyi.camerax.listener;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CameraListener {

    /**
     * @param localMediaList : 用户选择的图片
     */
    void onAlbumMediaSelect(@NotNull List<? extends LocalMedia> localMediaList);

    /**
     * 错误监听
     */
    void onError(int type, @Nullable String errorMsg, @Nullable Throwable cause);

    /**
     * 录像成功回调
     */
    void onRecordSuccess();

    /**
     * 拍照成功回调
     */
    void onPictureSuccess();

    /**
     * 触发选择照片回调
     */
    void onPictureSelectClick();

}
