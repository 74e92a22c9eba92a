/*
 * Abstract overlay drawn above the camera preview on the scan screen. Subclasses supply the
 * layout-specific parts, such as scan-rect math and result display, while this class holds the
 * attached TYScanQrActivity and a TopViewCallback that drives preview, torch and album results. An
 * album image goes from onPictureSelected through an optional decode-library step, then a decode
 * handed to ScanExecutor, and back out through the callback's onAlbumResult. callBackCodeText
 * passes the first decoded text to the activity. showAlertText turns raw engine results into a
 * JSON dump shown in a dialog whose cancel restarts scanning.
 */
package com.aliyun.tongyi.qrcode.scan.widget.v2ui

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.hardware.Camera
import android.net.Uri
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.alipay.mobile.bqcscanservice.BQCScanResult
import com.alipay.mobile.mascanengine.MaScanResult
import com.alipay.mobile.mascanengine.MaScanType
import com.alipay.mobile.mascanengine.MultiMaScanResult
import com.alipay.mobile.mascanengine.impl.MaPictureEngineServiceImpl
import com.aliyun.tongyi.qrcode.TYScanQrActivity
import com.aliyun.tongyi.qrcode.scan.executor.ScanExecutor
import com.aliyun.tongyi.qrcode.scan.util.ImageUtils
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bririlin.browser.R
import com.solvatia.api.services.IQwenUnZipLibService
import com.solvatia.api.services.SoDecompressCallback
import com.uc.browser.module.common.ServiceManager
import com.ucweb.common.util.ContextManager

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class BaseScanTopView : RelativeLayout {
    /**
     * Hooks the overlay calls through mTopViewCallback, so it can control camera preview, torch,
     * environment detection and album picking without holding the camera itself.
     */
    interface TopViewCallback {
        fun selectImageLocalFile()
        fun selectPicInAlbum()

        /**
         * 处理摄像头预览和surface
         */
        fun startPreview()
        fun stopPreview(paused: Boolean)
        fun clearSurface()

        /**
         * 通知解析成功
         */
        fun scanSuccess()
        fun turnTorch(): Boolean
        fun onAlbumResult(results: Array<MaScanResult?>?)
        fun setOnAlbumRecognized(isAlbum: Boolean)
        fun turnEnvDetection(on: Boolean)
    }

    protected var autoZoomState = 0
    /**
     * onPictureSelected and callBackCodeText return early while this is null, and the dialog in
     * showAlertText is skipped.
     */
    protected var mActivity: TYScanQrActivity? = null

    /**
     * Every use here goes through a safe call, so with no callback, album results and recognition
     * flags are dropped without error.
     */
    protected var mTopViewCallback: TopViewCallback?=null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs:AttributeSet?) : super(context, attrs)
    constructor(context:Context?, attrs: AttributeSet?, defStyleAttr:Int) : super(context, attrs,defStyleAttr)

    abstract fun attachActivity(activity: TYScanQrActivity?)
    abstract fun detachActivity()

    abstract fun onStartScan()

    /**
     * 相册选择后，原始图片传入此方法进行识别
     *
     * @param uri 选中图片的Uri
     */
    fun onPictureSelected(uri: Uri?) {
        // Without an attached activity the selected image is ignored, because the bitmap loader
        // needs it as a Context.
        if (null != mActivity) {
            // Wrapped in a Runnable so the same work can either be handed to the decompression
            // callback or run directly; the loading and recognition themselves are passed to
            // ScanExecutor instead of running inline.
            val runnable = Runnable {
                ScanExecutor.execute {
                    val bitmap = ImageUtils.loadBitmap(mActivity, uri)
                    val result = MaPictureEngineServiceImpl().processMultiMa(bitmap, 4, false)
                    // A null result means nothing was recognized, so a warning toast is shown and
                    // a tracking event is sent with c1 set to none.
                    if (null == result) {
                        KAliyunUI.showToast(
                            context,
                            context.getString(R.string.scan_no_content_hint),
                            KAliyunUI.ToastType.WARNING
                        )
                        UTTrackerHelper.trackEvent(
                            "5176.negative_screen_myprofile.scan_code_album_result.0",
                            "negative_screen_myprofile",
                            "negative_screen_myprofile_scan_code_album_result_show",
                            mapOf("c1" to "none")
                        )
                    } else {
                        // If the callback exists but maScanResults is null, nothing is reported
                        // and no toast is shown either.
                        mTopViewCallback?.let {
                            result.maScanResults?.apply { it.onAlbumResult(this) }
                        }
                    }
                }
            }

            // 识别前需确保解码so已解压
            val service = ServiceManager.getService(IQwenUnZipLibService::class.java)
            // If the unzip service is unavailable, the decode runs at once with no decompression
            // step.
            if (null != service) {
                // The runnable is given to SoDecompressCallback rather than run here, so when
                // recognition starts depends on that callback.
                service.ensureSoDecompressedWithCallback(
                    ContextManager.getContext(),
                    "libdecode100250.so",
                    SoDecompressCallback(false, runnable)
                )
            } else {
                runnable.run()
            }
        }
    }


    abstract fun onBackPressed(): Boolean
    abstract fun onResultMa(results: Array<MaScanResult?>?, multiMa: Boolean)
    /**
     * Only the first result is forwarded. A null text becomes an empty string, and a null first
     * element sends nothing. For example, results [A("x"), B("y")] call callBackResult("x").
     */
    fun callBackCodeText(results: Array<MaScanResult?>?){
        if (null == results || results.isEmpty() || mActivity == null) {
            return
        }
        val result = results[0]
        if (result != null) {
            mActivity!!.callBackResult(result.text ?: "")
        }
    }


    abstract fun onGetMaProportion(proportion: Float)

    abstract fun onGetMaProportionAndSource(proportion: Float, flag: Int, isMulti: Boolean)

    abstract fun onGetAvgGray(avgGray: Int)


    /**
     * 获取扫码区域的Rect
     *
     * @param previewWidth 预览尺寸 横向长度
     * @param previewHeight 预览尺寸 纵向长度
     * @param surfaceWidth 显示使用的View宽度
     * @param surfaceHeight 显示使用的View高度
     * @param frameX 扫描框坐标x
     * @param frameY 扫描框坐标y
     */
    abstract fun getScanRect(
        previewWidth: Int,
        previewHeight: Int,
        surfaceWidth: Int,
        surfaceHeight: Int,
        frameX: Int,
        frameY: Int
    ): Rect?

    fun showAlertText(results: Array<BQCScanResult?>?) {
        // Each recognized code becomes one JSON object in this array. With null or empty input, a
        // single placeholder object is shown instead.
        val array = JSONArray()
        if (results == null || results.isEmpty()) {
            val `object` = JSONObject()
            try {
                `object`.put("text", "未扫到任何码")
                array.put(`object`)
            } catch (e: Exception) {
            }
        } else {
            // i counts top-level results, not individual codes, so only codes from the first
            // result reach the clipboard. For a multi result, every code in it is copied in turn,
            // and the last one stays on the clipboard.
            var i = 0
            for (result in results) {
                // An exception while building an entry silently drops the rest of that result,
                // including later codes of a multi result, but i still advances.
                try {
                    if (result is MultiMaScanResult) {
                        val maScanResults = result.maScanResults
                        for (maScanResult in maScanResults) {
                            val `object` = JSONObject()
                            `object`.put("type", maScanResult.type.toString())
                            `object`.put("text", maScanResult.text)
                            if (maScanResult.type == MaScanType.QR) {
                                `object`.put("version", maScanResult.version)
                                `object`.put("level", maScanResult.ecLevel.toString())
                                `object`.put("bitErrors", maScanResult.bitErrors)
                                `object`.put("strategy", maScanResult.strategy)
                                `object`.put("charset", maScanResult.charset)
                                if (maScanResult.rect != null) {
                                    `object`.put("rect", maScanResult.rect.toString())
                                }
                            }
                            if (i == 0) {
                                savedToClipboard(mActivity, maScanResult.text)
                            }
                            array.put(`object`)
                        }
                    } else if (result is MaScanResult) {
                        val maScanResult = result
                        val `object` = JSONObject()
                        `object`.put("type", maScanResult.type.toString())
                        `object`.put("text", maScanResult.text)
                        // Unlike the multi branch, charset is not recorded for a single QR result.
                        if (maScanResult.type == MaScanType.QR) {
                            `object`.put("version", maScanResult.version)
                            `object`.put("level", maScanResult.ecLevel.toString())
                            `object`.put("bitErrors", maScanResult.bitErrors)
                            `object`.put("strategy", maScanResult.strategy)
                            if (maScanResult.rect != null) {
                                `object`.put("rect", maScanResult.rect.toString())
                            }
                        }
                        if (i == 0) {
                            savedToClipboard(mActivity, maScanResult.text)
                        }
                        array.put(`object`)
                    } else {
                        val `object` = JSONObject()
                        `object`.put("result", "未识别到码")
                        array.put(`object`)
                    }
                } catch (e: Exception) {
                }
                i++
            }
        }
        var uu: String
        // Uses indented output when possible and falls back to compact toString if formatting
        // fails.
        try {
            uu = array.toString(2)
        } catch (e: JSONException) {
            uu = array.toString()
        }
        if (null != mActivity) {
            // No dialog is shown once the activity is finishing, because it would attach to a
            // closing window.
            if (!mActivity!!.isFinishing) {
                AlertDialog.Builder(mActivity)
                    .setTitle("结果")
                    .setMessage(uu)
                    .setCancelable(true)
                    .setOnCancelListener {
                        if (null != mActivity && !mActivity!!.isFinishing) {
                            mActivity!!.restartScan()
                        }
                    }
                    .create().show()
            }
        }
    }

    /**
     * 获取扫码区域的Rect
     */
    abstract fun getScanRect(camera: Camera?, width: Int, height: Int): Rect?

    /**
     * 获取扫码区域
     */
    abstract fun getScanRegion(): Rect?
    abstract fun setTopViewCallback(topViewCallback: TopViewCallback?)
    /**
     * Forwards to the host callback and does nothing when none is set.
     */
    fun setOnAlbumRecognized(isAlbum: Boolean) {
        mTopViewCallback?.setOnAlbumRecognized(isAlbum)
    }

    /**
     * 剪切板写入函数
     * 传入扫码文字，写入系统剪切板
     *
     * @param context 需要Context判断系统服务
     * @param result 写入剪切板的扫码结果
     */
    private fun savedToClipboard(context: Context?, result: String) {
        // The clip label and text are both the scanned string, and each call replaces the current
        // primary clip.
        val clipboard = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(result, result)
        clipboard.setPrimaryClip(clip)
    }

}
