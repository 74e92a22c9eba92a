/*
 * A screen with no UI beyond a ProgressBar, used to upload one media item and report the outcome
 * through the activity result. It reads the uri, mime type, optional crop window and OSS source
 * from the intent under the keys below, builds a FileBean and starts OSSImageBatchUnderstand on
 * it. The FileBean listener callbacks end the activity through finishWithSuccess or
 * finishWithError. The isFinishing guard in both means only the first outcome sets the result.
 */
package com.aliyun.tongyi.chatcard

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.widget.inputview.UploadAndParseListener
import com.aliyun.tongyi.widget.inputview.ossfile.OSSImageBatchUnderstand

/**
 * The uri, url, thumb url and mime type keys share their string values with the literals that
 * TYMediaMsgPromptActivity reads and writes. The crop and OSS source keys are read only here.
 */
const val INTENT_KEY_MEDIA_URL: String = "media_url"
const val INTENT_KEY_MEDIA_THUMB_URL: String = "media_thumb_url"
const val INTENT_KEY_MEDIA_URI: String = "media_uri"
const val INTENT_KEY_MEDIA_ORIGIN_URI: String = "media_origin_uri"
const val INTENT_KEY_MEDIA_CROP_START: String = "media_crop_start"
const val INTENT_KEY_MEDIA_CROP_END: String = "media_crop_end"
const val INTENT_KEY_MEDIA_MIME_TYPE: String = "media_mime_type"
const val INTENT_KEY_MEDIA_OSS_SOURCE: String = "media_oss_source"

/**
 * Uploads the media that MediaMsgChecker names and returns RESULT_OK with its uri, link and mime
 * type under the output_ keys (as TYMediaMsgPromptActivity does); a failed check returns
 * RESULT_CANCELED with the reason under "output_err".
 */
class TYMediaMsgCheckActivity : AppCompatActivity() {

    private val batchUnderstand = OSSImageBatchUnderstand()
    /**
     * Kept so onDestroy can detach the listener from the file being uploaded.
     */
    private var fileBean: FileBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProgressBar(this))

        val uri = intent.getStringExtra(INTENT_KEY_MEDIA_URI).orEmpty()
        val mimeType = intent.getStringExtra(INTENT_KEY_MEDIA_MIME_TYPE).orEmpty()
        // A missing uri or mime type finishes immediately with the default error text, and no
        // upload is started.
        if (uri.isEmpty() || mimeType.isEmpty()) {
            finishWithError(null)
            return
        }

        val file = FileBean()
        file.uri = Uri.parse(uri)
        file.mimeType = mimeType
        // The name is the uri's last path segment, or null if the uri has none.
        file.name = file.uri?.lastPathSegment
        val cropStart = intent.getLongExtra(INTENT_KEY_MEDIA_CROP_START, 0L)
        val cropEnd = intent.getLongExtra(INTENT_KEY_MEDIA_CROP_END, 0L)
        // The crop is applied only when end is strictly after start. For example, start 2000 and
        // end 5000 gives frameStartMs 2000 and duration 3000. The 0/0 defaults leave the file
        // uncropped.
        if (cropEnd > cropStart) {
            file.frameStartMs = cropStart
            file.duration = cropEnd - cropStart
        }
        file.listener = object : UploadAndParseListener {
            // Both a link success and a parse success count as finished. Whichever arrives first
            // sets the result, and later calls stop at the isFinishing check.
            override fun getLinkSuccess(getLinkScene: String?) {
                finishWithSuccess(file)
            }

            override fun parseSuccess() {
                finishWithSuccess(file)
            }

            override fun uploadFail(errorCode: String?, errorMsg: String?) {
                finishWithError(errorMsg)
            }

            override fun parseFail(errorCode: String?, errorMsg: String?) {
                finishWithError(errorMsg)
            }

            // Unsupported media reports the default error text because no message is passed.
            override fun notSupport() {
                finishWithError(null)
            }
        }
        fileBean = file
        batchUnderstand.buildOssSource(intent.getStringExtra(INTENT_KEY_MEDIA_OSS_SOURCE).orEmpty())
        batchUnderstand.start(arrayListOf(file))
    }

    private fun finishWithSuccess(file: FileBean) {
        // Returns early once finishing, so a second callback cannot overwrite the result already
        // set.
        if (isFinishing) return
        val result = Intent()
        result.putExtra(RESULT_OUTPUT_URI, file.uri?.toString())
        result.putExtra(RESULT_OUTPUT_URL, file.url)
        // The thumbnail falls back to the full url when no thumbnail url was produced.
        result.putExtra(RESULT_OUTPUT_THUMB_URL, file.tnUrl ?: file.url)
        result.putExtra(RESULT_OUTPUT_MIME_TYPE, file.mimeType)
        setResult(RESULT_OK, result)
        finish()
    }

    private fun finishWithError(errorMsg: String?) {
        if (isFinishing) return
        val result = Intent()
        // A null or empty reason is replaced by the checking_illegal_err string formatted with a
        // fixed argument.
        result.putExtra("output_err", if (errorMsg.isNullOrEmpty()) getString(R.string.checking_illegal_err, "图片") else errorMsg)
        setResult(RESULT_CANCELED, result)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving before the upload ends drops it.
        fileBean?.listener = null
        // The listener is cleared first, so callbacks fired while stopping cannot call finish on a
        // destroyed activity.
        batchUnderstand.stopAll()
    }
}
