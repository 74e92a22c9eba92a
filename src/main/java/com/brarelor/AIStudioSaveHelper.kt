package com.brarelor

import android.graphics.Bitmap
import com.alrivik.feature.account.AccountManager
import com.alrivik.feature.clouddrive.upload.CDUploadSessionCenter
import com.uc.framework.fileupdown.upload.FileUploadRecord
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

/**
 * The image editor's save to the cloud drive: the picture is written to a file in its format and
 * handed to the cloud drive's common upload session, into the folder "示例上传文件/AI生图".
 */
object AIStudioSaveHelper {
    const val CLOUD_DIR = "示例上传文件/AI生图"

    /** Runs block when signed in; otherwise shows the sign-in window and does not run it. */
    @JvmStatic
    fun requireLogin(block: () -> Unit) {
        if (AccountManager.getInstance().isLogin) {
            block()
        } else {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_PERSONAL_LOGIN_WINDOW)
        }
    }

    /**
     * Queues bitmap for upload: onStart first, then onSuccess with the queued record, or onFail when
     * the picture can't be written.
     */
    @JvmStatic
    fun saveToCloud(
        source: String, bitmap: Bitmap, format: String, originUrl: String,
        onStart: () -> Unit, onSuccess: (FileUploadRecord) -> Unit, onFail: () -> Unit
    ) {
        onStart()
        val record = try {
            val dir = File(ContextManager.getApplicationContext().cacheDir, "brarelor_save").apply { mkdirs() }
            val file = File(dir, "${System.currentTimeMillis()}.$format")
            FileOutputStream(file).use {
                val jpeg = format.equals("jpg", true) || format.equals("jpeg", true)
                if (!bitmap.compress(if (jpeg) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG, 100, it)) {
                    throw IllegalStateException("compress failed")
                }
            }
            FileUploadRecord().apply {
                recordId = UUID.randomUUID().toString()
                filePath = file.absolutePath
                metaInfo = JSONObject().put("dir_name", CLOUD_DIR).put("source", source).put("origin_url", originUrl)
            }
        } catch (e: Exception) {
            onFail()
            return
        }
        CDUploadSessionCenter.getInstance().commonUploader.addRecords(listOf(record))
        onSuccess(record)
    }
}
