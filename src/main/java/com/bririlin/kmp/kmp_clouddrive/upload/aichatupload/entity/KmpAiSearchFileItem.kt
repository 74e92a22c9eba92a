package com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.entity

/**
 * A file picked for the AI search's upload (the editor's file bar and its listeners pass it on).
 */
open class KmpAiSearchFileItem
