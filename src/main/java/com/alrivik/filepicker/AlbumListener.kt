package com.alrivik.filepicker

import android.view.View
import com.alrivik.filepicker.imagepicker.ImagePickerData
import com.alrivik.filepicker.model.ImageSearchSampleConfig

/**
 * What the album under the input bar tells its owner: a picture picked in the album under the bar
 * or in the floating album, the floating album's import, a camera shot, a sample picked, and its
 * local-file and cloud-drive buttons. Each has an empty default.
 */
interface AlbumListener {
    fun onBottomAlbumItemPick(data: ImagePickerData) {}

    fun onBottomAlbumSampleItemPick(sampleItem: ImageSearchSampleConfig.SampleItem) {}

    fun onFloatAlbumFinishImport(items: List<ImagePickerData>) {}

    fun onFloatAlbumSampleItemPick(sampleItem: ImageSearchSampleConfig.SampleItem) {}

    fun onCaptureSucceed(result: List<ImagePickerData>) {}

    fun onLocalFileBtnClick(view: View) {}

    fun onCloudDiskBtnClick(view: View) {}
}
