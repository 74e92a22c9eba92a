/*
 * Converts image search extras between SearchExtra and the uploader's AiSearchExtra. Both
 * directions copy the same seven image fields one by one.
 */
package com.alrivik.feature.webwindow.data

import com.alrivik.aiuploader.fileupload.entity.AiSearchExtra
import com.alrivik.aiuploader.fileupload.entity.AiSearchImg

fun toSearchExtra(searchExtra: AiSearchExtra): SearchExtra {
    return SearchExtra().apply {
        // A new SearchImg is always created, even when the source img is null; its fields then all
        // become null, rather than img itself being null.
        img = SearchImg().apply {
            mBatchId = searchExtra.img?.mBatchId
            mDeleteIndex = searchExtra.img?.mDeleteIndex
            mResourceId = searchExtra.img?.mResourceId
            mThumbnail = searchExtra.img?.mThumbnail
            imageBase64 = searchExtra.img?.imageBase64
            imageBase64Path = searchExtra.img?.imageBase64Path
            imageBase64FileType = searchExtra.img?.imageBase64FileType
        }

    }
}

fun toAiSearchExtra(searchExtra: SearchExtra): AiSearchExtra {
    return AiSearchExtra().apply {
            // This mirrors toSearchExtra: a null source img gives an AiSearchImg whose seven
            // fields are null, so a round trip never brings back a null img.
            img = AiSearchImg().apply {
            mBatchId = searchExtra.img?.mBatchId
            mDeleteIndex = searchExtra.img?.mDeleteIndex
            mResourceId = searchExtra.img?.mResourceId
            mThumbnail = searchExtra.img?.mThumbnail
            imageBase64 = searchExtra.img?.imageBase64
            imageBase64Path = searchExtra.img?.imageBase64Path
            imageBase64FileType = searchExtra.img?.imageBase64FileType
       }
    }
}
