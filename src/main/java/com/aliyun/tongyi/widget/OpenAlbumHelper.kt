/*
 * Serves a message asking for album images and answers through that message's callback with either
 * base64 image data or path entries. openPhotos reads maxImageCount from the message's JSON data
 * and stores the message. It then opens the single or multi picker, or, without read-storage
 * permission, requests it and stops. Each picker reads the stored message again, uses path output
 * when "v" is 2 and base64 otherwise, and builds the answer inside ThreadPoolUtil.runOnSubThread.
 * A companion singleton keeps one helper for the current activity.
 */
package com.aliyun.tongyi.widget

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.utils.CameraDCIMUtil
import com.aliyun.tongyi.utils.PermissionUtil
import com.aliyun.tongyi.utils.ThreadPoolUtil
import com.aliyun.tongyi.widget.photo.imagepicker.AndroidImagePicker
import com.aliyun.tongyi.widget.photo.imagepicker.bean.ImageItem
import org.json.JSONArray

/**
 * desc:打开相册的逻辑处理 用于区分 直接像素转 base64 传递 & 给 H5 路径
 */
class OpenAlbumHelper private constructor(private val activity: Activity) {
    /**
     * The message being served: the pickers and permissionDenied read it instead of taking a
     * parameter, so openPhotos must run first, and each new call overwrites it.
     */
    private var event:MessageEvent? = null

    /**
     * 打开相册 入口
     */
    fun openPhotos(msgEvent: MessageEvent) {
        this.event = msgEvent
        val selectLimit = getSelectLimit(msgEvent.data)
        // Empty data gives 0 and fails here, as does a maxImageCount of 0 or less; JSON without a
        // usable maxImageCount gives 1 and opens the single picker.
        if (selectLimit < 1){
            msgEvent.callback.onCallback(false,"SelectLimit illegal")
            return
        }
        //动态获取存储读写权限
        val hasPermission = (ContextCompat.checkSelfPermission(
            activity, Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED)
        if (!hasPermission) {
            // The request code tells multi-image (1001) from single-image (1002) picking; no
            // picker is opened on this path.
            ActivityCompat.requestPermissions(
                activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), if(selectLimit > 1) PERMISSION_REQUEST_READ_DCIM_MULTY else PERMISSION_REQUEST_READ_DCIM_OPEN_IMAGE_PICKER
            )
            PermissionUtil.showPermissionStatement(activity,
                activity.getString(R.string.permission_read_photo_title),
                activity.getString(R.string.permission_read_photo_content))
            return
        }
        //打开相册
        if(selectLimit > 1) multiImgPicker() else imgPicker()
    }

    /**
     * 获取插件版本
     *
     * @param jsonRules 通道JSON规则
     */
    private fun getPluginVersion(jsonRules: String?): Int {
        // No data or malformed JSON means version 1, which returns base64 images.
        if (jsonRules == null || jsonRules.isEmpty()) {
            return 1
        }
        // A missing "v" key also yields 1, so only an explicit "v":2 switches to path output.
        return try {
            val root = org.json.JSONObject(jsonRules)
            root.optInt("v", 1)
        } catch (e: Exception) {
            1
        }
    }

    /** 单图打开相册*/
    fun imgPicker() {
        val pluginVersion = getPluginVersion(event?.data)
        var enableCamera = false
        try {
            // A missing key or malformed JSON leaves the camera option off.
            enableCamera = JSON.parseObject(event?.data)?.getBoolean("enableCamera") ?: false
        } catch (e: JSONException) {
            enableCamera = false
        }
        AndroidImagePicker.getInstance()
            .pickSingle(activity,enableCamera) { items ->
                ThreadPoolUtil.runOnSubThread {
                    val imageArray = JSONArray()
                    if (items.isNotEmpty()) {
                        if (pluginVersion == 2) {
                            composeImageArrayFromPath(items, imageArray)
                            event?.callback?.onCallback(true, imageArray.toString())
                        } else {
                            event?.let {
                                composeImageArrayFromBitmap(items, imageArray, it.data)
                            }
                            // Only the first image is reported; a nonzero errorCode reports failure.
                            imageArray.getJSONObject(0).apply {
                                if (this.getInt("errorCode") == 0) {
                                    event?.callback?.onCallback(true, this.getString("image"))
                                } else {
                                    event?.callback?.onCallback(false, this.toString())
                                }
                            }
                        }
                    } else {
                        //取消
                        event?.callback?.onCallback(false, "cancelled")
                    }
                }
            }
    }

    /**
     * 多图打开相册
     */
    fun multiImgPicker() {
        val pluginVersion = getPluginVersion(event?.data)
        val selectLimit = getSelectLimit(event?.data)
        AndroidImagePicker.getInstance()
            .pickMulti(activity,true,selectLimit) { items ->
                ThreadPoolUtil.runOnSubThread {
                    if (items.isNotEmpty()) {
                        val imageArray = JSONArray()
                        if (pluginVersion == 2) {
                            composeImageArrayFromPath(items, imageArray)
                        } else {
                            event?.let {
                                composeImageArrayFromBitmap(items, imageArray, it.data)
                            }
                        }
                        // Unlike the single picker, the whole array is returned with success true
                        // even when some entries carry a nonzero errorCode, so the receiver must
                        // check each entry.
                        event?.callback?.onCallback(true, imageArray.toString())
                    } else {
                        //取消
                        event?.callback?.onCallback(false, "cancelled")
                    }
                }
            }
    }

    companion object {
        /**
         * Volatile makes a newly assigned instance visible to other threads before the
         * synchronized double check below.
         */
        @Volatile
        private var instance: OpenAlbumHelper? = null
        const val PERMISSION_REQUEST_READ_DCIM_MULTY = 1001

        const val PERMISSION_REQUEST_READ_DCIM_OPEN_IMAGE_PICKER = 1002

        /**
         * The cached helper is reused only for the identical activity; any other activity gets a
         * new helper that replaces it, dropping the old stored message.
         */
        fun getInstance(activity: Activity): OpenAlbumHelper {
            // 双重检查锁定
            return instance?.takeIf { it.activity === activity } ?: synchronized(this) {
                instance?.takeIf { it.activity === activity }
                    ?: OpenAlbumHelper(activity).also { instance = it }
            }
        }
    }

    /**
     * 组装base64图片数组
     *
     * @param imgList  相册图片数组
     * @param jsonRule json计算规则
     */
    private fun composeImageArrayFromBitmap(
        imgList: List<ImageItem>,
        imageArray: JSONArray,
        jsonRule: String
    ) {
        // Every picked item adds exactly one object, success or failure, because the put sits in
        // finally, so array order matches pick order.
        imgList.forEach {
            val imageInfo = org.json.JSONObject() //图片的json
            try {
                val bitmap = MediaStore.Images.Media.getBitmap(
                    activity.contentResolver,
                    Uri.parse(it.uriString)
                )
                val imgBase64 = CameraDCIMUtil.convertBitmapToBase64(bitmap)
                //校验
                val validateResult = CameraDCIMUtil.validateImageBase64(imgBase64, jsonRule)
                // errorCode is the first element of the validation pair; only 0 also attaches the
                // base64 string under "image".
                imageInfo.put("errorCode", validateResult.first)
                //图片成功
                if (validateResult.first == 0) {
                    imageInfo.put("image", imgBase64)
                }
            } catch (e: Exception) {
                // On any exception, "image" holds the exception class name and errorCode is 100,
                // which the single picker reports as failure.
                imageInfo.put("image", e.javaClass.name)
                imageInfo.put("errorCode", 100)
            } finally {
                imageArray.put(imageInfo)
            }
        }
    }

    /**
     * 拼接路径图片
     * @param imgList
     * @param imageArray
     */
    private fun composeImageArrayFromPath(imgList: List<ImageItem>, imageArray: JSONArray) {
        imgList.forEach {
            val imageInfoJson: org.json.JSONObject = org.json.JSONObject()
            // The item path is appended straight after a fixed prefix with no separator added, so
            // a path beginning with a slash gives a single slash between them.
            imageInfoJson.put(
                "imagePath",
                "https://tongyiimg/tongyiimg" + it.path
            )
            imageInfoJson.put("imageName", it.name)
            imageArray.put(imageInfoJson)
        }
    }

    private fun getSelectLimit(jsonRules: String?): Int {
        if (TextUtils.isEmpty(jsonRules))
            // Empty data returns 0, which openPhotos rejects; a parse failure or missing key
            // returns 1, meaning single selection.
            return 0
        return try {
            org.json.JSONObject(jsonRules).getInt("maxImageCount")
        } catch (e: Exception) {
            1
        }
    }

    /**
     *  权限被拒后回调
     * */
    fun permissionDenied() {
        // Does nothing when no message has been stored yet.
        event?.callback?.onCallback(false,"权限获取异常")
    }

}
