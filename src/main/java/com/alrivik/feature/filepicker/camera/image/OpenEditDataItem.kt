/*
 * Describes one image to open for editing, found either by url or by cache id and file path, with
 * an optional rect. The companion turns input lists into items, one item per input.
 */
package com.alrivik.feature.filepicker.camera.image

import com.alrivik.brivanix.cache.ImageCacheData

data class OpenEditDataItem(
    var url: String? = null,
    var cacheId: String? = null,
    var filePath: String? = null,
    var rect: FloatArray? = null
) {

    companion object {
        /**
         * Keeps input order and sets only url, so an empty list gives an empty list.
         */
        fun fromUrls(urls: List<String>): List<OpenEditDataItem> {
            val dataList = ArrayList<OpenEditDataItem>(urls.size)
            for (url in urls) {
                dataList.add(OpenEditDataItem(url))
            }
            return dataList
        }

        fun fromFileImageCaches(fileImageCaches: List<ImageCacheData.FileImageCache>): List<OpenEditDataItem> {
            val dataList = ArrayList<OpenEditDataItem>(fileImageCaches.size)
            for (fileImageCache in fileImageCaches) {
                // These items carry cacheId and filePath but leave url and rect null.
                val item = OpenEditDataItem()
                item.cacheId = fileImageCache.getId()
                item.filePath = fileImageCache.getPath()
                dataList.add(item)
            }
            return dataList
        }
    }
}
