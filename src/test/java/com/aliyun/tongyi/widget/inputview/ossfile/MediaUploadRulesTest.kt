/*
 * Checks, under Robolectric, how picked gallery media become upload beans and how the image
 * compressor treats large, small and missing files. The first test passes a mixed list, with a
 * null in it, to buildFileBeans and reads back each bean's flags, sizes and URI. The second test
 * drives the compressor through the compress helper, which polls the main looper until the finish
 * callback fills in the result. The third test awaits doImageCompress with no context, under a
 * timeout so it cannot hang.
 */
package com.aliyun.tongyi.widget.inputview.ossfile

import android.os.Looper
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSMediaHelper
import com.luck.picture.lib.compress.image.TYImageCompress
import com.luck.picture.lib.compress.image.bean.ImageCompressConfig
import com.luck.picture.lib.compress.image.bean.ImageCompressInputBean
import com.luck.picture.lib.compress.image.bean.ImageCompressOutputBean
import com.luck.picture.lib.compress.image.listener.OnCompressImageListener
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import javax.imageio.ImageIO

/**
 * The input bar's media upload rules: how picked media become upload beans (OSSMediaHelper, as the
 * gallery callbacks call it) and what the image compressor does with large, small and missing
 * images before upload.
 */
@RunWith(RobolectricTestRunner::class)
class MediaUploadRulesTest {

    /**
     * The Robolectric application serves as the helper's context and provides the cache directory
     * where the test images are written.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * path and realPath get the same string, so bean URIs can be compared with the path given
     * here; every item gets the same size, 1234.
     */
    private fun media(path: String, mime: String, w: Int, h: Int) = LocalMedia().apply {
        this.path = path
        this.realPath = path
        mimeType = mime
        width = w
        height = h
        size = 1234
    }

    @Test
    fun pickedMediaBecomeUploadBeansCompressedUnlessOriginalOrCut() {
        // This is a large JPEG with neither the original nor the cut flag set, so it is expected
        // to be marked for compression and to keep its 4000 px width.
        val plain = media("content://media/external/images/1", "image/jpeg", 4000, 3000)
        val original = media("content://media/external/images/2", "image/png", 800, 600).apply { isOriginal = true; originalPath = realPath }
        val cut = media("content://media/external/images/3", "image/jpeg", 4000, 3000).apply {
            isCut = true
            cutPath = "content://media/external/images/3-cut"
            cropImageWidth = 1000
            cropImageHeight = 500
        }
        // duration is in milliseconds and is expected back unchanged as 8000L on the bean.
        val video = media("content://media/external/video/4", "video/mp4", 480, 360).apply { duration = 8000 }

        // Five entries go in and four beans come out: the null is dropped and the rest keep their
        // order, so beans[0] to beans[3] are plain, original, cut and video.
        val beans = OSSMediaHelper.buildFileBeans(context, listOf(plain, null, original, cut, video))
        assertEquals(4, beans.size)

        assertTrue(beans[0].needImageCompress)
        assertEquals(4000, beans[0].imageWidth)
        assertEquals("content://media/external/images/1", beans[0].uri.toString())
        assertEquals("image_understanding", beans[0].source)

        // Because it is marked original, this image is expected to skip compression.
        assertFalse(beans[1].needImageCompress)

        // a cut image uploads the cut file at its cropped size
        assertEquals("content://media/external/images/3-cut", beans[2].uri.toString())
        assertEquals(1000, beans[2].imageWidth)
        assertEquals(500, beans[2].imageHeight)

        // an untrimmed small video keeps its length, starts its cover at 0 and needs no compression
        assertEquals(8000L, beans[3].duration)
        assertEquals(0L, beans[3].frameStartMs)
        assertNull(beans[3].videoCompressTask)

        // With a null context the helper is expected to return an empty list instead of building
        // beans.
        assertTrue(OSSMediaHelper.buildFileBeans(null, listOf(plain)).isEmpty())
    }

    /**
     * Runs one compression batch and returns the success and fail lists from onFinish. onFail does
     * not set the result, so if onFinish never fires within 20 s, the !! at the end throws.
     */
    private fun compress(vararg inputs: ImageCompressInputBean): Pair<List<ImageCompressOutputBean>, List<ImageCompressOutputBean>> {
        var result: Pair<List<ImageCompressOutputBean>, List<ImageCompressOutputBean>>? = null
        TYImageCompress(context).buildImageConfig(ImageCompressConfig().apply {
            imageInputs = inputs.toList()
            enableSampleCompress = true
            enableMatrixCompress = true
            enableQualityCompress = true
            qualityCompressAsPossible = true
            // Inputs declared under 500 KiB (512000 bytes) are expected in the fail list: 100*1024
            // = 102400 is below the limit and 600*1024 = 614400 is above it.
            ignoreCompressSize = 500 * 1024
            onCompressImageListener = object : OnCompressImageListener {
                override fun onStart() {}
                override fun onFinish(successBeans: MutableList<ImageCompressOutputBean>?, failBeans: MutableList<ImageCompressOutputBean>?) {
                    result = Pair(successBeans.orEmpty(), failBeans.orEmpty())
                }
                override fun onFail(errorMsg: String?) {}
            }
        }).startCompress()
        // the work runs on a worker thread and reports on the main looper
        val deadline = System.currentTimeMillis() + 20_000
        // Idling the shadow main looper runs the posted onFinish callback, and the 20 ms sleep
        // gives the worker thread time between idles.
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return result!!
    }

    @Test
    fun compressorCapsTheLongSideAndRefusesSmallOrMissingImages() {
        // A real 3000x1000 JPEG is written so that the big input has a decodable file; small
        // points at the same file, so only their declared originalSize tells them apart.
        val file = File(context.cacheDir, "big.jpg")
        ImageIO.write(BufferedImage(3000, 1000, BufferedImage.TYPE_INT_RGB), "jpg", file)
        val big = ImageCompressInputBean().apply { originalPath = file.path; originalWidth = 3000; originalHeight = 1000; originalSize = 600 * 1024 }
        val small = ImageCompressInputBean().apply { originalPath = file.path; originalSize = 100 * 1024 }
        val missing = ImageCompressInputBean().apply { originalPath = File(context.cacheDir, "none.jpg").path; originalSize = 600 * 1024 }

        // The fail list keeps input order: small comes first (it shares big's path), then missing.
        val (success, fail) = compress(big, small, missing)

        assertEquals(1, success.size)
        // The 3000 px long side is expected to be capped at 2048.
        assertEquals(2048, success[0].compressWidth)
        assertTrue(File(success[0].compressPath!!).isFile)
        assertEquals(listOf(file.path, missing.originalPath), fail.map { it.errorImagePath })
        // The small input is expected to fail with a message naming the ignoreCompressSize
        // threshold.
        assertTrue(fail[0].errorMsg!!.startsWith("ignoreCompressSize"))
    }

    @Test
    fun compressWithoutAContextEndsWithAnError() = runBlocking {
        // the upload awaits this result, so it has to come back even when no page is open
        val result = withTimeoutOrNull(5_000) { OSSMediaHelper.doImageCompress(null, FileBean()) }
        // A null here means either the 5 s timeout passed or the result came back without an
        // errorMsg; either way the test fails.
        assertNotNull(result?.errorMsg)
    }
}
