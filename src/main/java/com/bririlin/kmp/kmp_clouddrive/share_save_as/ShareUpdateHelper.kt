package com.bririlin.kmp.kmp_clouddrive.share_save_as

import com.bririlin.kmp.kmp_clouddrive.share_save_as.model.ShareUpdateFile
import com.bririlin.kmp.kmp_clouddrive.share_save_as.model.ShareUpdateFileList

object ShareUpdateHelper {
    /**
     * 从列表中选择一个最合适的文件进行更新展示。
     *
     * 处理步骤：
     * 1. 同一文件合并：如果 newList 中的文件在 list 中存在（fid 和更新时间一致），则用 list 的 show_num 覆盖 newList 的。
     * 2. 若两个列表一致，根据上一次展示的文件（update）在 newList 中的位置确定展示哪一个。
     * 3. 未能选出时返回 newList 中的第一个文件。
     *
     * @param list 旧的文件列表（可能为空或缺失部分文件）
     * @param newList 最新的文件列表（用于确定选择候选）
     * @param update 上一次展示的文件
     * @param random 是否允许随机选择（仅在所有文件都已处理或展示满 2 次时随机，否则选下一个未满 2 次的文件）
     * @return 经过 show_num 合并后的最终展示文件，若列表为空则返回 null
     */
    fun selectUpdateFile(
        list: ShareUpdateFileList?,
        newList: ShareUpdateFileList?,
        update: ShareUpdateFile?,
        random: Boolean = false
    ): ShareUpdateFile? {
        // 边界检查：newList 是候选源，必须存在且不为空
        val newFiles = newList?.files ?: return null
        if (newFiles.isEmpty()) {
            return null
        }

        // 将 list 中的 show_num 复制到 newList 中对应的文件
        val listFiles = list?.files
        // Files are changed in place. A newList entry keeps its own showNum unless list holds a
        // file with the same fid and updateTime.
        if (!listFiles.isNullOrEmpty()) {
            newFiles.forEach { newFile ->
                // 在 list 中查找 fid 和更新时间都一致的文件
                val oldFile = listFiles.firstOrNull { oldFile ->
                    newFile.fid == oldFile.fid && newFile.updateTime == oldFile.updateTime
                }
                // 如果找到则复制 show_num
                oldFile?.let { newFile.showNum = it.showNum }
            }
        }

        var ret: ShareUpdateFile? = null

        // 如果两个列表一致，根据 update 来确定展示哪一个（从 newFiles 中选择）
        if (isSameFileList(list, newList)) {
            // A null update leaves index at -1, so the first file of newList is returned.
            val index = newFiles.indexOfFirst {
                update != null && it.fid == update.fid && it.updateTime == update.updateTime
            }

            if (index >= 0) {
                ret = if (random) {
                    // 随机展示时所有文件必须都展示2次以上
                    val allTwice = newFiles.all { it.status == 1 || it.showNum >= 2 }
                    if (allTwice) {
                        // Any index may be picked, including the file that was just shown.
                        newFiles[newFiles.indices.random()]
                    } else {
                        // This is a ring search that starts after the last shown file. For
                        // example, with 4 files and index 3 it checks 0, 1, 2 and then 3 itself
                        // last.
                        var i = (index + 1) % newFiles.size
                        // 寻找下一个未满 2 次的文件
                        repeat(newFiles.size) {
                            val next = newFiles[i]
                            if (next.showNum < 2) {
                                // This returns from selectUpdateFile directly and skips the
                                // first-file fallback below.
                                return next
                            }
                            i = (i + 1) % newFiles.size
                        }
                        // 未找到时交由后续逻辑处理
                        null
                    }
                } else {
                    newFiles[index]
                }
            } else {
                // 列表一致但找不到上次展示的文件
                ret = null
            }
        }

        // 其他情况返回第一个
        if (ret == null) {
            ret = newFiles.first()
        }

        return ret
    }

    /**
     * 判断两个列表是否一致：
     * 1. newList 中的每个文件，list 中都有（基于 fid 和更新时间）。
     * 2. 两者元数据中的 version 必须一致（均缺失时视为一致）。
     */
    fun isSameFileList(
        list: ShareUpdateFileList?,
        newList: ShareUpdateFileList?
    ): Boolean {
        // 边界检查：newList 作为候选源，必须存在且不为空
        val newFiles = newList?.files ?: return false
        if (newFiles.isEmpty()) {
            return false
        }

        val listFiles = list?.files
        // An empty or missing old list never counts as the same, so selectUpdateFile falls back to
        // the first file.
        if (listFiles.isNullOrEmpty()) {
            return false
        }

        // 检查 newList 中的每个文件是否都在 list 中存在
        newFiles.forEach { newFile ->
            val found = listFiles.any { listFile ->
                newFile.fid == listFile.fid && newFile.updateTime == listFile.updateTime
            }
            // This is only a subset check. Extra files in list still count as the same list.
            if (!found) {
                return false
            }
        }

        // 比较元数据
        return list?.metadata?.version == newList?.metadata?.version
    }
}
