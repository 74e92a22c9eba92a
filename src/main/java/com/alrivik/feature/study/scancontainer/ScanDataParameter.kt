/*
 * Mutable holder that carries an origin string, crop points and matrix, tags, paths, OCR text, a
 * pending result future and optional argument objects, all set after construction.
 */
package com.alrivik.feature.study.scancontainer

import android.util.Pair
import com.google.common.util.concurrent.ListenableFuture
import com.alrivik.feature.study.edit.result.data.TranslateArgs
import com.alrivik.feature.study.paper.RelicRecognitionArgs

/**
 * Only from is a constructor property, so generated equals, hashCode, toString and copy ignore all
 * body properties, and copy resets them to defaults.
 */
data class ScanDataParameter(
    var from: String? = null
) {
    var points: FloatArray? = null
    var matrix: FloatArray? = null
    var tags: List<String>? = null
    var autoCrop = false
    var imagePath: String? = null
    var pendingResult: ListenableFuture<Pair<String, String>>? = null
    var resultPath: String? = null
    var ocrText: String? = null
    var sessionId: String? = null
    var translateArgs: TranslateArgs? = null
    var relicArgs: RelicRecognitionArgs? = null
}
