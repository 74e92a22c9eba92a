/*
 * Merges BrareLor file callbacks and AI search upload callbacks for KmpAiSearchFileItem into one
 * type.
 */
package com.alrivik.brarelor

import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.entity.KmpAiSearchFileItem
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.listener.AiSearchFileUploadListener

interface AiFileListener: BrareLorFileListener, AiSearchFileUploadListener<KmpAiSearchFileItem> {
}
