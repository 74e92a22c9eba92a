/*
 * Sets the fragment's file metadata first, then calls handleFileReady, so that call runs with the
 * new metadata in place.
 */
package com.aliyun.tongyi.realtimerecording.landing

import kotlinx.coroutines.CoroutineScope

class UploadSuccessHandler(
    private val fragment: SpeedReadFragment,
    private val data: SpeedReadFragment.FileMetaData
) {
    suspend operator fun invoke(scope: CoroutineScope){
        fragment.fileMetaData = data
        fragment.handleFileReady()
    }
}
