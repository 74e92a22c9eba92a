// Stand-in for the video compressor of the picture selector build this app was made with (a fork of
// PictureSelector); the served PictureSelector v3.11.1 has none, and no video transcoder is in this
// build. It answers with no compressed file and the reason, so the caller uploads the original.
package com.luck.picture.lib.compress.video.util

import android.content.Context
import com.luck.picture.lib.compress.video.bean.VideoCompressOutputBean
import com.luck.picture.lib.entity.LocalMedia

object VideoCompressUtil {
    @JvmStatic
    suspend fun videoCompress(context: Context, media: LocalMedia, needTrim: Boolean): VideoCompressOutputBean? {
        return VideoCompressOutputBean().apply {
            errorMsg = "no video transcoder in this build (trim=$needTrim, ${media.width}x${media.height})"
        }
    }
}
