package com.aliyun.tongyi.browser.utils

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TYFileProvider
import java.io.File
import java.util.UUID

/**
 * Opens the file chooser that the event carries (an Intent.ACTION_GET_CONTENT intent; a plain one
 * when it carries none). The event's callback gets true and the chosen content's Uri, or false.
 */
fun FragmentActivity.openFileChooser(event: MessageEvent) {
    val intent = event.objectData as? Intent
        ?: Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
    startForResult(intent) { result ->
        val uri = result.data?.data
        event.callback?.onCallback(result.resultCode == Activity.RESULT_OK && uri != null, uri?.toString())
    }
}

/**
 * Takes a photo with the system camera into a file of the app's cache. The event's callback gets
 * true and the photo's path, or false.
 */
fun FragmentActivity.openSystemCamera(event: MessageEvent) {
    val file = File(cacheDir, "camera_${UUID.randomUUID()}.jpg")
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        .putExtra(MediaStore.EXTRA_OUTPUT, TYFileProvider.getUriForFile(file))
        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    startForResult(intent) { result ->
        val taken = result.resultCode == Activity.RESULT_OK && file.length() > 0
        event.callback?.onCallback(taken, if (taken) file.absolutePath else null)
    }
}

private fun FragmentActivity.startForResult(intent: Intent, onResult: (ActivityResult) -> Unit) {
    val key = "web_result_" + UUID.randomUUID()
    var launcher: androidx.activity.result.ActivityResultLauncher<Intent>? = null
    launcher = activityResultRegistry.register(key, ActivityResultContracts.StartActivityForResult()) { result ->
        launcher?.unregister()
        onResult(result)
    }
    try {
        launcher.launch(intent)
    } catch (e: android.content.ActivityNotFoundException) {
        launcher.unregister()
        onResult(ActivityResult(Activity.RESULT_CANCELED, null))
    }
}
