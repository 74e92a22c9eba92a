/*
 * Turns the HTTP response of an audit request into events on an RxJava Boolean emitter. A pass
 * emits true, marks the constructor's text as verified and reports a request stat. Every other
 * outcome emits an error wrapping a SmartSummaryThrowable with a numeric code. The body, failure
 * and cancel callbacks each dismiss the current toast first and always end with onComplete. The
 * shared flag silences the body and failure results, but not cancellation.
 */
package com.alrivik.feature.webwindow.toolbox

import com.bririlin.browser.R
import com.uc.base.net.unet.HttpCallback
import com.uc.base.net.unet.HttpException
import com.uc.base.net.unet.HttpRequest
import com.uc.base.net.unet.HttpResponse
import com.alrivik.feature.clouddrive.sniffer.SniffToolboxStatHelper
import com.alrivik.feature.webwindow.toolbox.util.SmartSummarizeManager
import com.alrivik.feature.webwindow.toolbox.util.SmartSummaryThrowable
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.toast.ToastManager
import com.ucweb.common.util.string.StringUtils
import io.reactivex.ObservableEmitter
import kotlin.jvm.internal.Ref
import org.json.JSONObject

// Handles the audit response that decides whether the page may be summarized.
class VerityStatusHttpCallback(
    private val flag: Ref.BooleanRef,
    private val emitter: ObservableEmitter<Boolean>,
    private val text: String
) : HttpCallback {
    override fun onBodyReceived(request: HttpRequest, response: HttpResponse?) {
        ToastManager.getInstance().dismiss()
        // When the flag is set, the stream completes with neither a value nor an error, so
        // downstream sees no pass and no failure.
        if (flag.element) {
            emitter.onComplete()
            return
        }
        // A null response or a non-success status skips parsing and ends in the final branch with
        // code 10003.
        if (response != null && response.isSuccessful) {
            val resultStr = response.string()
            // An empty body gets code 10003 without any parse attempt.
            if (StringUtils.isNotEmpty(resultStr)) {
                try {
                    val data = JSONObject(resultStr)
                        .optJSONObject("data")
                    if (data != null) {
                        // optInt yields 0 when auditResult is missing or not numeric. The value
                        // then picks the outcome: {"data":{"auditResult":1}} emits true, 2003
                        // errors with 10004, and {"data":{}} gives 0, which errors with 10003.
                        val auditResult = data.optInt("auditResult")
                        when (auditResult) {
                            1 -> {
                                emitter.onNext(true)
                                SmartSummarizeManager.getInstance().markVerified(text)
                                SniffToolboxStatHelper.reportSummaryError(
                                    SniffToolboxStatHelper.SUMMARY_WEB_REQ,
                                    0
                                )
                            }
                            2003 -> {
                                emitter.onError(
                                    SmartSummaryThrowable(
                                        10004,
                                        ResHelper.getString(R.string.text_not_support_ai_summary)
                                    )
                                )
                            }
                            else -> {
                                emitter.onError(
                                    SmartSummaryThrowable(
                                        10003,
                                        ResHelper.getString(R.string.text_not_support_ai_summary)
                                    )
                                )
                            }
                        }
                    } else {
                        // A body without a "data" object is treated like any other unknown result.
                        emitter.onError(
                            SmartSummaryThrowable(
                                10003,
                                ResHelper.getString(R.string.text_not_support_ai_summary)
                            )
                        )
                    }
                } catch (e: Exception) {
                    // This catch covers a body that is not valid JSON, which the JSONObject
                    // constructor rejects with an exception, as well as anything thrown while the
                    // outcome is being emitted.
                    emitter.onError(
                        SmartSummaryThrowable(
                            10003,
                            ResHelper.getString(R.string.text_not_support_ai_summary)
                        )
                    )
                } finally {
                    // The finally block runs after both the value path and the error path. An
                    // RxJava create emitter ignores onComplete once onError has terminated it, so
                    // only a pass actually completes here.
                    emitter.onComplete()
                }
            } else {
                emitter.onError(
                    SmartSummaryThrowable(
                        10003,
                        ResHelper.getString(R.string.text_not_support_ai_summary)
                    )
                )
                emitter.onComplete()
            }
        } else {
            emitter.onError(
                SmartSummaryThrowable(
                    10003,
                    ResHelper.getString(R.string.text_not_support_ai_summary)
                )
            )
            emitter.onComplete()
        }
    }

    override fun onResponseStart(request: HttpRequest, response: HttpResponse?) {
    }

    override fun onFailure(request: HttpRequest, e: HttpException) {
        ToastManager.getInstance().dismiss()
        // With the flag set, a network failure just completes the stream and reports no error.
        if (!flag.element) {
            emitter.onError(
                SmartSummaryThrowable(
                    10003,
                    ResHelper.getString(R.string.text_not_support_ai_summary)
                )
            )
        }
        emitter.onComplete()
    }

    override fun onCancel(request: HttpRequest) {
        ToastManager.getInstance().dismiss()
        // Cancellation always errors with code 10009 whatever the flag holds, and passes its
        // message string unchanged.
        emitter.onError(
            SmartSummaryThrowable(
                10009,
                "送审接口cancel"
            )
        )
        emitter.onComplete()
    }

    override fun onRedirect(request: HttpRequest, s: String): Boolean {
        return false
    }
}
