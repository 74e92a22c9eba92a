// Stand-in for members of the picture selector build this app was made with (a fork of
// PictureSelector whose LocalMedia has cutOrPath, cutOrRealPath, cropStart, cropEnd,
// cutOrOriginWidth/Height and isChooseOriginalMedia); the served PictureSelector v3.11.1 lacks them.
// Each is computed from the served LocalMedia's own members. The served picker trims no video, so no
// trim range is ever chosen: cropStart and cropEnd are both 0.
@file:JvmName("LocalMediaFork")

package com.luck.picture.lib.entity

/** The cropped file when the media was cut, else the picked path (a content:// URI or a file path). */
val LocalMedia.cutOrPath: String
    get() = (if (isCut && !cutPath.isNullOrEmpty()) cutPath else path) ?: ""

/** The cropped file when the media was cut, else the real file path. */
val LocalMedia.cutOrRealPath: String
    get() = (if (isCut && !cutPath.isNullOrEmpty()) cutPath else realPath) ?: ""

/** Start of the chosen video range; 0, as no range is chosen in the served picker. */
val LocalMedia.cropStart: Long
    get() = 0L

/** End of the chosen video range; 0, as no range is chosen in the served picker. */
val LocalMedia.cropEnd: Long
    get() = 0L

val LocalMedia.cutOrOriginWidth: Int
    get() = if (isCut && cropImageWidth > 0) cropImageWidth else width

val LocalMedia.cutOrOriginHeight: Int
    get() = if (isCut && cropImageHeight > 0) cropImageHeight else height

/** Whether the user ticked "original" in the picker (then the image is sent uncompressed). */
val LocalMedia.isChooseOriginalMedia: Boolean
    get() = isOriginal

/** The uri or path to open the media from: the picked path (a content:// URI or a file path). */
val LocalMedia.optUri: String?
    get() = path?.takeIf { it.isNotEmpty() }

/** The media's file: the cropped or compressed file when there is one, else the real path. */
val LocalMedia.optUrl: String?
    get() = (if (isCompressed && !compressPath.isNullOrEmpty()) compressPath else cutOrRealPath).takeIf { it.isNotEmpty() }

/** A video's cover file where the picker made one, else the media's own file. */
val LocalMedia.optThumbUrl: String?
    get() = videoThumbnailPath?.takeIf { it.isNotEmpty() } ?: optUrl
