/*
 * Consumes a stream of summary JSON results. Each emitted object is reported as a web-finish stat
 * with code 0 and then forwarded to the JS API handler for dispatch. Any error shows a long
 * unsupported-AI-summary toast.
 */
package com.alrivik.feature.webwindow.toolbox

import android.widget.Toast
import com.bririlin.browser.R
import com.alrivik.feature.clouddrive.sniffer.SniffToolboxStatHelper
import com.alrivik.feature.webwindow.injection.jssdk.handler.JSApiBizHandler
import com.alrivik.feature.webwindow.toolbox.util.SmartSummaryThrowable
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.toast.ToastManager
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

class SummaryObserver : Observer<JSONObject> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(data: JSONObject) {
        SniffToolboxStatHelper.reportSummaryError(SniffToolboxStatHelper.SUMMARY_WEB_FINISH, 0)
        JSApiBizHandler.dispatchSummaryResult(data)
    }

    override fun onError(throwable: Throwable) {
        ToastManager.getInstance()
            .showToast(ResHelper.getString(R.string.text_not_support_ai_summary), Toast.LENGTH_LONG)
        // Only SmartSummaryThrowable carries an error code, so it alone gets a failure stat, for
        // example with code 10004. Any other throwable produces the toast and no stat.
        if (throwable is SmartSummaryThrowable) {
            SniffToolboxStatHelper.reportSummaryError(
                SniffToolboxStatHelper.SUMMARY_WEB_FAILURE,
                throwable.getErrorCode()
            )
        }
    }

    override fun onComplete() {

    }
}
