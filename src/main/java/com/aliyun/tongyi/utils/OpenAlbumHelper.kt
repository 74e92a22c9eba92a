/*
 * Lets a caller pick one or more images from the device album and returns them as JSON through the
 * callback of a message event. openPhotos stores the event, reads maxImageCount from its data,
 * asks for album permission, and on grant calls the single or multi picker. Both pickers read the
 * stored event again for their rules and callback, so that field carries state from the request to
 * the asynchronous result. Results are built on a background thread, either as path entries when
 * "v" is 2 or as base64 images checked against the same JSON rules.
 */
package com.aliyun.tongyi.utils

import android.app.Activity
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil
import com.aliyun.tongyi.uikit.permission.IPermissionRequestCallback
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.widget.photo.imagepicker.AndroidImagePicker
import com.aliyun.tongyi.widget.photo.imagepicker.bean.ImageItem
import java.lang.ref.WeakReference
import org.json.JSONArray

/**
 * One instance is shared process-wide; its activity is kept until that activity is gone or
 * finishing, after which the next `getInstance` argument replaces it.
 */
class OpenAlbumHelper private constructor(val activityReference: WeakReference<Activity>) {

    /**
     * Written by openPhotos and read in the picker callbacks; if openPhotos runs again before a
     * picker returns, the result goes to whichever event was stored last.
     */
    private var event: com.aliyun.tongyi.kit.utils.MessageEvent? = null

    companion object {
        @Volatile
        private var instance: OpenAlbumHelper? = null

        fun getInstance(activity: Activity): OpenAlbumHelper {
            // The instance is reused only while its activity is alive and not finishing. A
            // collected activity gives null, so `== false` fails and a new instance is built. The
            // check is repeated inside the lock so that only one thread creates it.
            return instance?.takeIf { it.activityReference.get()?.isFinishing == false } ?: synchronized(this) {
                instance?.takeIf { it.activityReference.get()?.isFinishing == false }
                    ?: OpenAlbumHelper(WeakReference(activity)).also { instance = it }
            }
        }
    }

    fun openPhotos(msgEvent: com.aliyun.tongyi.kit.utils.MessageEvent) {
        val activity = activityReference.get()
        if (activity == null || activity.isFinishing) {
            msgEvent.callback.onCallback(false, "Activity is destroyed")
            return
        }
        event = msgEvent
        val selectLimit = getSelectLimit(msgEvent.data)
        // Empty or null data gives 0 and is rejected here. Malformed JSON or a missing key gives
        // 1, so data "{}" still reaches the single picker.
        if (selectLimit < 1) {
            msgEvent.callback.onCallback(false, "SelectLimit illegal")
            return
        }

        PermissionHelper.requestLocalAlbumPermission(activity,
            object : IPermissionRequestCallback {
                override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                    msgEvent.callback.onCallback(false, "权限获取异常")
                }

                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    // selectLimit == 1 or undefine
                    if (selectLimit > 1) {
                        multiImgPicker()
                    } else {
                        imgPicker()
                    }
                }

            })
    }

    fun imgPicker() {
        val activity = activityReference.get()
        if (activity == null || activity.isFinishing) {
            return
        }

        val pluginVersion: Int = getPluginVersion(event?.data)
        var canEnableCamera: Boolean = false
        try {
            // enableCamera stays false when the key is absent, when parsing yields null, or when
            // the JSON is malformed.
            val jsonObject = JSON.parseObject(event?.data)
            val enableCamera = jsonObject?.getBoolean("enableCamera")
            canEnableCamera = enableCamera ?: false
        } catch (e: JSONException) {
        }

        AndroidImagePicker.getInstance().pickSingle(
            activity, canEnableCamera
        ) { list ->
            ThreadPoolUtil.runOnSubThread {
                // An empty selection is reported as a failure with "cancelled".
                if (list.isNotEmpty()) {
                    val imageArray = JSONArray()
                    // With v 2, the whole path array is returned as a string. Otherwise only entry
                    // 0 is used: its base64 on errorCode 0, or the whole entry as failure text.
                    if (pluginVersion == 2) {
                        composeImageArrayFromPath(list, imageArray)
                        event?.callback?.onCallback(true, imageArray.toString())
                    } else {
                        event?.let { composeImageArrayFromBitmap(activity, list, imageArray, it.data) }
                        val jsonObject = imageArray.getJSONObject(0)
                        val errorCode = jsonObject.getInt("errorCode")
                        if (errorCode == 0) {
                            event?.callback?.onCallback(true, jsonObject.getString("image"))
                        } else {
                            event?.callback?.onCallback(false, jsonObject.toString())
                        }
                    }
                } else {
                    event?.callback?.onCallback(false, "cancelled")
                }
            }
        }
    }

    fun multiImgPicker() {
        val activity = activityReference.get()
        if (activity == null || activity.isFinishing) {
            return
        }
        val pluginVersion: Int = getPluginVersion(event?.data)
        val selectLimit = getSelectLimit(event?.data)

        // Unlike pickSingle, the second argument is fixed to true here instead of being read from
        // enableCamera.
        AndroidImagePicker.getInstance().pickMulti(activity, true, selectLimit) { list ->
            ThreadPoolUtil.runOnSubThread {
                if (list.isNotEmpty()) {
                    val imageArray = JSONArray()
                    if (pluginVersion == 2) {
                        composeImageArrayFromPath(list, imageArray)
                    } else {
                        event?.let { composeImageArrayFromBitmap(activity, list, imageArray, it.data) }
                    }
                    // Success is reported for the whole array even when some entries carry a
                    // nonzero errorCode, so the caller must check each entry.
                    event?.callback?.onCallback(true, imageArray.toString())
                } else {
                    event?.callback?.onCallback(false, "cancelled")
                }
            }
        }
    }

    private fun composeImageArrayFromPath(items: List<ImageItem>, imageArray: JSONArray) {
        for (item in items) {
            val imagePath = org.json.JSONObject()
            imagePath.put("imagePath", "https://tongyiimg/tongyiimg" + item.path)
            imagePath.put("imageName", item.name)
            imageArray.put(imagePath)
        }
    }

    private fun composeImageArrayFromBitmap(
        activity: Activity,
        items: List<ImageItem>, imageArray: JSONArray, jsonRule: String
    ) {
        // The finally block makes each item add exactly one entry. "image" holds base64 only when
        // the first value of the validation pair is 0. When an exception is thrown, the entry gets
        // errorCode 100 and "image" holds the exception class name.
        for (item in items) {
            val data = org.json.JSONObject()
            try {
                val bitmap =
                    MediaStore.Images.Media.getBitmap(activity.contentResolver, Uri.parse(item.uriString))
                val base64 = CameraDCIMUtil.convertBitmapToBase64(bitmap)
                val validatePair = CameraDCIMUtil.validateImageBase64(base64, jsonRule)
                data.put("errorCode", validatePair.first)
                if (validatePair.first == 0) {
                    data.put("image", base64)
                }
            } catch (e: Exception) {
                data.put("image", e.javaClass.name)
                data.put("errorCode", 100)
            } finally {
                imageArray.put(data)
            }

        }
    }

    private fun getPluginVersion(jsonRules: String?): Int {
        return try {
            // Falls back to 1 when the data is empty, cannot be parsed, or has no "v".
            if (jsonRules.isNullOrEmpty()) 1 else org.json.JSONObject(jsonRules).optInt("v", 1)
        } catch (e: Exception) {
            1
        }
    }

    /**
     * Returns 0 for empty data, 1 when parsing fails or maxImageCount is missing, and otherwise
     * the raw value. That value may be 0 or negative, and openPhotos rejects both.
     */
    private fun getSelectLimit(jsonRules: String?): Int {
        if (TextUtils.isEmpty(jsonRules)) return 0
        return try {
            org.json.JSONObject(jsonRules!!).getInt("maxImageCount")
        } catch (e: Exception) {
            1
        }
    }

}
