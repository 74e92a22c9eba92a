/*
 * This singleton builder sets up one crop session and starts the crop screen. Callers run
 * createConfig first, chain build* setters that write into the shared config, attach a listener,
 * and then call launch or launchForResult. The config and listener stay in process-wide fields
 * until reset clears them, so a new session overwrites the previous one.
 */
package com.aliyun.tongyi.camerax.widget.crop

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.aliyun.tongyi.camerax.activity.TYPhotoCropActivity
import com.aliyun.tongyi.kit.utils.TLogger
import com.luck.picture.lib.obj.OtherQuestionInfo

object TYPhotoCropLauncher {
    private const val TAG = "TYPhotoCropLauncher"

    /**
     * Null until createConfig runs. Every caller of this object shares it.
     */
    private var config: TYPhotoCropConfig? = null

    private var resultListener: TYPhotoCropResultListener? = null

    fun createConfig(): TYPhotoCropLauncher {
        config = TYPhotoCropConfig()
        return this
    }

    fun buildResultListener(listener: TYPhotoCropResultListener): TYPhotoCropLauncher {
        resultListener = listener
        return this
    }

    /**
     * Clears both fields. After this, the getters return null and the build* setters do nothing
     * until createConfig runs again.
     */
    fun reset() {
        resultListener = null
        config = null
    }

    fun getResultListener(): TYPhotoCropResultListener? {
        return resultListener
    }

    fun getConfig(): TYPhotoCropConfig? {
        return config
    }

    /**
     * Every build* setter is a no-op until createConfig() has run, because config starts null.
     */
    fun buildCropScene(cropScene: TYPhotoCropSceneEnum): TYPhotoCropLauncher {
        TLogger.debug(TAG, "buildCropScene: $cropScene")
        config?.cropScene = cropScene
        return this
    }

    fun buildQuestionInfo(info: OtherQuestionInfo?): TYPhotoCropLauncher {
        config?.questionInfo = info
        return this
    }

    fun buildImageLocalPath(s: String?): TYPhotoCropLauncher {
        TLogger.debug(TAG, "buildImageLocalPath: $s")
        config?.imageLocalPath = s
        return this
    }

    fun buildImageCloudPath(s: String?): TYPhotoCropLauncher {
        TLogger.debug(TAG, "buildImageCloudPath: $s")
        config?.imageCloudPath = s
        return this
    }

    fun buildOutputToExternal(outputToExternal: Boolean): TYPhotoCropLauncher {
        config?.outputToExternal = outputToExternal
        return this
    }

    /**
     * The Intent carries no extras. The crop settings and listener stay in this object's fields
     * and are read through getConfig and getResultListener, so build them before launching.
     */
    fun launch(activity: Activity) {
        val intent = Intent()
        intent.setClass(activity, TYPhotoCropActivity::class.java)
        activity.startActivity(intent)
    }

    /**
     * requireContext throws if the fragment is not attached. The result comes back to this
     * fragment under requestCode.
     */
    fun launchForResult(fragment: Fragment, requestCode: Int) {
        val intent = Intent()
        intent.setClass(fragment.requireContext(), TYPhotoCropActivity::class.java)
        fragment.startActivityForResult(intent, requestCode)
    }
}
