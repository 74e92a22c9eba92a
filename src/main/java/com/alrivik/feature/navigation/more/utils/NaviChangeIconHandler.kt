/*
 * Lets the user replace a navigation widget's icon with a picture from the gallery.
 * checkPermissionThenPick asks for storage permission and then opens a picker. startCrop takes the
 * picked Uri and opens a square crop screen whose output goes to a fixed temp file in the icon
 * directory. handleCropResult decodes the cropped file, transforms it and saves it under a fresh
 * name on a background thread, then records it as a custom icon background and posts the given
 * runnable. getTitleInitial gives a one-character label from a widget's title.
 */
package com.alrivik.feature.navigation.more.utils

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.webkit.ValueCallback
import android.widget.Toast
import com.uc.util.BitmapUtils
import com.alrivik.feature.navigation.edit.custom.IconBgData
import com.alrivik.feature.navigation.model.NaviIconManager
import com.alrivik.feature.navigation.util.NaviEventLog
import com.alrivik.feature.navigation.view.WidgetInfo
import com.alrivik.services.permission.PermissionsUtil
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.toast.ToastManager
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.file.FileUtils
import com.ucweb.common.util.thread.ThreadManager
import com.yalantis.ucrop.UCrop
import java.io.File
import java.util.UUID

class NaviChangeIconHandler {
    /**
     * The runnable is handed to postWithCallback so it runs only after the save task, and the
     * bitmap is recycled there, so callers must not use it after passing it in.
     */
    private fun saveBitmapAsync(path: String, bitmap: Bitmap?, runnable: Runnable) {
        ThreadManager.postWithCallback(
            1,
            Runnable {
                //将图标写入本地文件，写完后回收 bitmap
                NaviIconManager.saveBitmap(path, bitmap)
                // A null or already recycled bitmap is not recycled again.
                if (bitmap != null && !bitmap.isRecycled) {
                    bitmap.recycle()
                }
            },
            runnable
        )
    }

    //启动外部应用打开相册
    private fun startPickImage() {
        // If no gallery app can handle the intent, the failure is logged and the user is told. The
        // result comes back with request code 4.
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_PICK
            intent.type = "image/*" //相片类型
            (ContextManager.getContext() as Activity).startActivityForResult(
                intent, 4
            )
        } catch (e: Exception) {
            NaviEventLog.log("更换导航图标，startPickImage failed: " + e)
            ToastManager.getInstance().showToast("无法打开相册", Toast.LENGTH_SHORT)
        }
    }

    //保存新的图标文件后回调
    private fun updateWidgetIcon(bitmap: Bitmap?, runnable: Runnable) {
        NaviEventLog.log("更换导航图标，updateWidgetIcon")
        // A random name gives each custom icon its own file, so an earlier icon is not
        // overwritten.
        val uuid = UUID.randomUUID().toString()
        val path = NaviIconManager.getInstance().getIconDir() + uuid + ".png"
        // The icon background is recorded only after the file is written, and the runnable is then
        // posted through ThreadManager.post.
        saveBitmapAsync(path, bitmap, Runnable {
            IconBgData.saveCustomIconBg(path)
            ThreadManager.post(runnable)
        })
    }

    //对相册图片启动裁剪，裁剪结果写入图标目录下的 temp 文件
    fun startCrop(uri: Uri?) {
        // A null Uri starts no crop.
        if (uri == null) {
            return
        }
        val dir = NaviIconManager.getInstance().getIconDir()
        // The icon directory is created first so the crop output can be written, and every crop
        // reuses and overwrites the same temp file.
        FileUtils.createDir(dir)
        val uri2 = Uri.fromFile(File(dir + "temp"))
        // The output is capped at 40dp on each side, and the 1:1 ratio keeps it square.
        val width = ResHelper.dpToPx(40f)
        val height = ResHelper.dpToPx(40f)
        val options = UCrop.Options()
        options.setHideBottomControls(true)
        options.setCropGridRowCount(0)
        options.setCropGridColumnCount(0)
        options.setStatusBarColor(0xff493fea.toInt())
        options.setToolbarColor(0xff493fea.toInt())
        options.setToolbarWidgetColor(Color.WHITE)
        UCrop.of(uri, uri2)
            .withAspectRatio(1F, 1F)
            .withMaxResultSize(width, height)
            .withOptions(options)
            .start((ContextManager.getContext() as Activity?)!!)
    }

    //裁剪完成后读取图片并更新图标
    fun handleCropResult(uri: Uri?, runnable: Runnable) {
        NaviEventLog.log("更换导航图标，handleCropNavigationIconFinish")
        if (uri != null) {
            val bitmap =
                BitmapUtils.createBitmap(
                    ContextManager.getContext().resources, 0, uri.path, null, 0F, 0F, false
                )
            // If decoding returns null, no icon is saved and the runnable never runs.
            bitmap?.let { updateWidgetIcon(NaviIconManager.getInstance().transformIcon(it), runnable) }
        }
    }

    //申请存储权限，授权后打开相册
    fun checkPermissionThenPick() {
        PermissionsUtil.requestStoragePermission(
            ValueCallback { result: Boolean ->
                if (result) {
                    startPickImage()
                }
            },
            true,
            "存储权限未开启，无法访问相册", "Navi_ChangeIcon"
        )
    }

    fun getTitleInitial(info: WidgetInfo?): String {
        if (info != null) {
            val title = info.title
            // A null or empty title yields a single space instead.
            if (title != null && title.length > 0) {
                // Only the first UTF-16 char is taken, so "Maps" gives "M".
                return title[0].toString()
            }
        }
        return " "
    }
}
