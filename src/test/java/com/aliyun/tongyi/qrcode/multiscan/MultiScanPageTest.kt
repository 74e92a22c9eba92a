/*
 * Checks that ScanCodeConfig starts MultiScanQrPreviewActivity for a result, then feeds the page's
 * decode a generated QR frame and passes its results to onScanResult. The style value given to
 * setStyle comes back as the request code, and the decoded text comes back under
 * ScanCodeConfig.RESULT.
 */
package com.aliyun.tongyi.qrcode.multiscan

import android.app.Activity
import android.os.Looper
import android.view.View
import com.aliyun.tongyi.R
import com.aliyun.tongyi.qrcode.MultiScanQrPreviewActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The several-codes scan page that ScanCodeConfig opens: a frame's code ends it with the code's text. */
@RunWith(RobolectricTestRunner::class)
class MultiScanPageTest {

    @Test
    fun configOpensThePageAndAFramesCodeIsItsResult() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // setStyle(7) also shows up as the request code of the started activity.
        ScanCodeConfig.create(from).setStyle(7).setIdentifyMultiple(true).builder().start(MultiScanQrPreviewActivity::class.java)
        val started = shadowOf(from).nextStartedActivityForResult
        assertEquals(MultiScanQrPreviewActivity::class.java.name, started.intent.component!!.className)
        assertEquals(7, started.requestCode)

        val page = Robolectric.buildActivity(MultiScanQrPreviewActivity::class.java, started.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.findViewById<View>(R.id.pv_camera).isShown)

        // A camera frame's luminance plane holding one QR code.
        val size = 240
        val matrix = QRCodeWriter().encode("https://tongyi.aliyun.com/s/abc", BarcodeFormat.QR_CODE, size, size)
        // One luminance byte per pixel, row by row: index i is x = i % size and y = i / size, with
        // dark modules 0 and light ones 255.
        val luma = ByteArray(size * size) { i -> if (matrix.get(i % size, i / size)) 0 else 255.toByte() }
        val results = page.decode(luma, size, size, size)
        assertEquals(listOf("https://tongyi.aliyun.com/s/abc"), results.map { it.text })

        // One result finishes the page with RESULT_OK and the code's text under
        // ScanCodeConfig.RESULT.
        page.onScanResult(results)
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertEquals("https://tongyi.aliyun.com/s/abc", shadowOf(page).resultIntent.getStringExtra(ScanCodeConfig.RESULT))
    }
}
