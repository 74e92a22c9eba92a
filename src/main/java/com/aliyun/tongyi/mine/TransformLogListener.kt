/*
 * Crop transform listener whose only effect is logging each new scale value, at error level under
 * a fixed tag.
 */
package com.aliyun.tongyi.mine

import android.util.Log

import com.aliyun.tongyi.widget.imageview.crop.CropImageView

class TransformLogListener : CropImageView.TransformImageListener {
    override fun onLoadComplete() {
    }

    override fun onLoadFailure(e: Exception) {    }

    override fun onRotate(currentAngle: Float) {
    }

    override fun onScale(currentScale: Float) {
        Log.e("======", "===onScale===" + currentScale)
    }

}
