// Stand-in for camera-request members of the picture selector build this app was made with (a fork
// of PictureSelector): isDirectDispatchResult and setInterceptor, which the served PictureSelector
// v3.11.1 lacks. setInterceptor wraps the request's camera hook to learn its fragment and request
// code, and its result listener so that the Interceptor sees the result first.
@file:JvmName("PictureSelectionCameraModelFork")

package com.luck.picture.lib.basic

import androidx.fragment.app.Fragment
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.Interceptor
import com.luck.picture.lib.interfaces.OnCameraInterceptListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/** The served selector already hands a camera result straight to forResult's listener. */
fun PictureSelectionCameraModel.isDirectDispatchResult(direct: Boolean): PictureSelectionCameraModel = this

fun PictureSelectionCameraModel.setInterceptor(interceptor: Interceptor): InterceptedCameraModel =
    InterceptedCameraModel(this, interceptor)

class InterceptedCameraModel(
    private val model: PictureSelectionCameraModel,
    private val interceptor: Interceptor,
) {
    private var fragment: Fragment? = null
    private var requestCode = 0

    init {
        // The request's config is the newest one the selector queued for this model.
        val config = SelectorProviders.getInstance().selectorConfig
        val hook: OnCameraInterceptListener? = config.onCameraInterceptListener
        if (hook != null) {
            config.onCameraInterceptListener = OnCameraInterceptListener { f, mode, code ->
                fragment = f
                requestCode = code
                hook.openCamera(f, mode, code)
            }
        }
    }

    fun forResult(listener: OnResultCallbackListener<LocalMedia>) {
        model.forResult(object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>?) {
                val activity = fragment?.activity
                if (activity != null && interceptor.onProcess(activity, fragment, result, requestCode)) {
                    return
                }
                listener.onResult(result)
            }

            override fun onCancel() {
                fragment?.activity?.let { interceptor.onCancel(it, null) }
                listener.onCancel()
            }
        })
    }
}
