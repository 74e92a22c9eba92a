package com.aliyun.tongyi.airetouch

class InitListenerUploadAction(val activity:AIRetouchActivity):()-> Unit {
    override fun invoke() {
        // Button state is refreshed first, even when no upload follows.
        activity.binding.tyInputRetouchView.checkSendButtonVisibleAndEnable()
        // Upload the original image if it has not been uploaded yet
        if (!activity.isOriginImageUpload()) {
            // With no origin image path, nothing is uploaded.
            activity.originImagePath?.let {
                activity.uploadImg(it, InitListenerShowUpload(activity), InitListenerUploadError(activity))
            }
        }
    }
}
