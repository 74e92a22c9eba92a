/*
 * Passes a local suggestion result to the processor's suggestion callback, if one is set.
 */
package com.alrivik.feature.searchpage.searchbar

import com.alrivik.aiuploader.fileupload.factory.ImgSugResult

internal fun SearchBarFileProcessor.notifyLocalSug(sug: ImgSugResult) {
    getSugCallback()?.invoke(sug)
}
