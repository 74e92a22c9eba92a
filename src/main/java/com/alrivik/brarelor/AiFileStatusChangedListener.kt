package com.alrivik.brarelor

import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.entity.KmpAiSearchFileItem

/**
 * 文件状态变化监听器
 */

interface AiFileStatusChangedListener {
    /**
     * 文件状态变化
     */
    fun onAiFileStatusChanged(changeItems:List<KmpAiSearchFileItem>,curItems: List<KmpAiSearchFileItem>) {}
}
