/*
 * Closed set of preview states for a code card: not ready, not supported, or previewable.
 */
package com.aliyun.midware.mainchat.code

sealed class CodePreviewStatus {
    object NotReadyPreview : CodePreviewStatus()
    object NotSupportPreview : CodePreviewStatus()
    object Preview : CodePreviewStatus()
}
