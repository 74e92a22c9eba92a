package com.aliyun.tongyi.widget.imageview.crop;

/**
 * The result of CropImageView.cropAndSave: the saved file's path, or a failure. Both are called on
 * the worker thread that cropped.
 */
public interface CropImgCallback {
    void onFail();

    void onSuccess(String filePath);
}
