/*
 * Encodes a string as a QR code with ZXing and paints each module black or white on an ARGB_8888
 * Bitmap, returning null if anything fails.
 */
package com.aliyun.tongyi.kit.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

object GenerateQrCode {
    fun generateQRCode(url: String, size: Int = 512): Bitmap? {
        // The hints choose the lowest error-correction level, which leaves the most room for data,
        // along with UTF-8 text and no border margin.
        return try {
            // 1. 配置二维码生成参数
            val hints = mapOf(
                EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.L, // 纠错级别
                EncodeHintType.CHARACTER_SET to "UTF-8",                   // 字符编码
                EncodeHintType.MARGIN to 0                                 // 边框留白
            )

            // 2. 生成二维码位矩阵
            val bitMatrix = QRCodeWriter().encode(
                url,
                BarcodeFormat.QR_CODE,
                size, size,
                hints
            )

            // 3. 转换为Bitmap
            val width = bitMatrix.width
            // Width and height are read from the matrix rather than taken from size.
            val height = bitMatrix.height
            // Row-major layout puts pixel (x, y) at y*width + x, matching setPixels with stride
            // width; a 512 matrix needs 262,144 ints, about 1 MB as ARGB_8888.
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    pixels[y * width + x] = when {
                        bitMatrix.get(x, y) -> Color.BLACK
                        else -> Color.WHITE
                    }
                }
            }

            // 4. 创建Bitmap
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
                setPixels(pixels, 0, width, 0, 0, width, height)
            }

        } catch (e: Exception) {
            // Errors such as content too long for a QR code are printed and give null.
            e.printStackTrace()
            null
        }
    }
}
