// Stand-in for the image compressor of the picture selector build this app was made with (a fork of
// PictureSelector, whose compress package the first commit holds only TYImageCompress of); the
// served PictureSelector v3.11.1 has none of it. The config, input and timing beans that TYImageCompress and
// OSSMediaHelper read and fill.
package com.luck.picture.lib.compress.image.bean

import com.luck.picture.lib.compress.image.listener.OnCompressImageListener

class ImageCompressConfig {
    var imageInputs: List<ImageCompressInputBean>? = null
    /** Where compressed files go; empty means the app's files directory. */
    var outputDir: String? = null
    var enableSampleCompress = false
    var enableMatrixCompress = false
    var enableQualityCompress = false
    /** Keep lowering the quality until the file is small enough (down to the lowest quality step). */
    var qualityCompressAsPossible = false
    /** Inputs smaller than this many bytes are not compressed (0 turns the check off). */
    var ignoreCompressSize = 0
    var onCompressImageListener: OnCompressImageListener? = null
}

class ImageCompressInputBean {
    var originalPath: String? = null
    var originalWidth = 0
    var originalHeight = 0
    var originalSize = 0L
}

class ImageCompressPerformance {
    val tag = "ImageCompressPerformance"
    var compressFilePath = ""
    var originalFileSize = 0L
    var originalWidth = 0
    var originalHeight = 0
    var compressStartTime = 0L
    var compressEndTime = 0L
    var calculateStartTime = 0L
    var calculateEndTime = 0L
    var sampleCompressStartTime = 0L
    var sampleCompressEndTime = 0L
    var sampleResizeWidth = 0
    var sampleResizeHeight = 0
    var matrixCompressStartTime = 0L
    var matrixCompressEndTime = 0L
    var matrixResizeWidth = 0
    var matrixResizeHeight = 0
    var qualityCompressStartTime = 0L
    var qualityCompressEndTime = 0L
    var qualityCount = 0
    var qualityRate = 0
    var fileOutputStartTime = 0L
    var fileOutputEndTime = 0L
    var fileCompressRate = 0f
    var compressFileSize = 0L
}
