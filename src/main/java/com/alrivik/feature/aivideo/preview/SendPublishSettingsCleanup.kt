package com.alrivik.feature.aivideo.preview

import com.talvovex.home.detail.preview.ASPublishSettingsData
import com.ucweb.common.util.file.FileUtils

/**
 * 删除发布设置关联的本地文件。
 */
suspend fun removePublishSettingsFile(settings: ASPublishSettingsData) {
    // Deletes the path from filePath; the settings object itself is not cleared here.
    FileUtils.delete(settings.filePath)
}
