/*
 * Singleton builder that holds one shared config and one result listener between calls, then opens
 * TYVideoEffectImageCheckActivity. Call createConfig before buildUri or buildTemplateId, because
 * both are no-ops while the config is null. The listener is stored on its own. Both values stay
 * until finish clears them.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base.widget.videoeffect

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * 视频特效图片校验页面跳转管理类
 */
object VideoEffectCheckLauncher {

    private const val TAG = "VideoEffectCheckLauncher"

    /**
     * Only one config and one listener exist at a time; a new createConfig replaces any earlier
     * config.
     */
    private var   mVideoEffectCheckConfig: VideoEffectCheckConfig?=null
    private var   mVideoEffectCheckResultListener: VideoEffectCheckResultListener?=null

   fun createConfig() :VideoEffectCheckLauncher{
        mVideoEffectCheckConfig=VideoEffectCheckConfig()
        return this
    }

    fun buildUri(uri: Uri):VideoEffectCheckLauncher{
        mVideoEffectCheckConfig?.uri=uri
        return this
    }

    fun buildTemplateId(templateId: String):VideoEffectCheckLauncher{
        mVideoEffectCheckConfig?.templateId=templateId
        return this
    }

    fun buildResultListener(listener: VideoEffectCheckResultListener):VideoEffectCheckLauncher{
        mVideoEffectCheckResultListener=listener
        return this
    }

    /**
     * 页面跳转启动
     * @param activity
     */
    fun launch(activity: Activity) {
        // The intent carries no extras; the config and listener are left in this object for the
        // getters.
        val intent = Intent()
        intent.setClass(activity, TYVideoEffectImageCheckActivity::class.java)
        activity.startActivity(intent)
    }
    fun getVideoEffectCheckConfig():VideoEffectCheckConfig? {
        return mVideoEffectCheckConfig
    }
    fun getVideoEffectCheckResultListener(): VideoEffectCheckResultListener? {
        return mVideoEffectCheckResultListener
    }

    /**
     * Nulls both fields, so later getters return null until they are built again.
     */
    fun finish(){
        mVideoEffectCheckResultListener=null
        mVideoEffectCheckConfig=null
    }
}
