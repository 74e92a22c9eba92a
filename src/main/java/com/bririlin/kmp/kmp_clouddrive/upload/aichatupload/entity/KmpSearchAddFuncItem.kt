package com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.entity

/**
 * The file bar's "add" entry: a row after the picked files that opens the picker again. It holds no
 * file of its own.
 */
class KmpSearchAddFuncItem : KmpAiSearchFileItem()
