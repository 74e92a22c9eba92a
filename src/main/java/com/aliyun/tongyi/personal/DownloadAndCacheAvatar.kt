/*
 * Downloads the avatar through Glide into Glide's own cache file, then copies that file over the
 * given local file. It logs success or failure and never throws.
 */
package com.aliyun.tongyi.personal

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.aliyun.tongyi.kit.utils.TLogger
import com.bumptech.glide.Glide

import java.io.File

internal suspend fun downloadAndCacheAvatar(context: Context, avatarUrl: String, avatarFile: File) {
    try {
        // 使用Glide下载图片并阻塞直到下载完成
        val bitmap = Glide.with(context as FragmentActivity).downloadOnly().load(avatarUrl).submit().get(); // 这里会阻塞当前线程直到下载完成
        // 将下载后的文件保存到本地缓存
        bitmap!!.copyTo(avatarFile, true);
        TLogger.debug("PersonalCenterView", "Avatar downloaded and cached successfully.");
    } catch (e: Exception) {
        // Any exception is logged and swallowed, including a context that is not a
        // FragmentActivity, so callers get no failure signal.
        TLogger.errorWithException("PersonalCenterView", "Failed to download or cache avatar", e);
    }
}
