/*
 * Tallies a list of recent-file entries into string-valued stats. Each entry goes into exactly one
 * bucket, checked in order: backup, then an action type containing "upload", then the category of
 * its first file. The counts are then written out together with emptiness, tab-name and series
 * flags.
 */
package com.bririlin.kmp.kmp_clouddrive.file.model.response

fun List<RecentFilesModel>.buildRecentFileStats(): Map<String, String> {
    // Set when at least one entry has a non-empty series id, and reported as collection_more "1".
    val hasSeries = any { !it.getSeriesInfo()?.seriesId.isNullOrEmpty() }
    val countMap = kotlin.collections.mutableMapOf<String, Int>()
    forEach { item ->
        val key = when {
            item.isBackup() -> "backup"
            item.getActionType().lowercase().contains("upload") -> "upload"
            else -> {
                // Items without any file are not counted
                val firstItem = item.getFileList().firstOrNull() ?: return@forEach
                // Categories 3, 2 and 1 map to picture, audio and video. Any other category splits
                // on whether the file is an office type.
                when (firstItem.category) {
                    3 -> "view_pic"
                    2 -> "view_audio"
                    1 -> "view_video"
                    else -> {
                        if (firstItem.isOfficeType()) "view_doc" else "view_other"
                    }
                }
            }
        }
        // A missing key counts as 0, so the first hit on a bucket stores 1.
        countMap[key] = (countMap[key] ?: 0) + 1
    }
    // All seven count keys are always present, with "0" for empty buckets. is_empty checks the
    // whole list, so a list whose entries all lack files still reports "no".
    return mutableMapOf<String, String>().also {
        it["backup_count"] = (countMap["backup"] ?: 0).toString()
        it["upload_count"] = (countMap["upload"] ?: 0).toString()
        it["view_audio_count"] = (countMap["view_audio"] ?: 0).toString()
        it["view_doc_count"] = (countMap["view_doc"] ?: 0).toString()
        it["view_pic_count"] = (countMap["view_pic"] ?: 0).toString()
        it["view_video_count"] = (countMap["view_video"] ?: 0).toString()
        it["view_other_count"] = (countMap["view_other"] ?: 0).toString()
        it["is_empty"] = if (isNotEmpty()) "no" else "yes"
        it["tab_name"] = "最近文件"
        it["collection_more"] = if (hasSeries) "1" else "0"
    }
}
