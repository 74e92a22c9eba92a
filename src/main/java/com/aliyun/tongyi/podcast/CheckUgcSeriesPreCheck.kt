/*
 * Runs a server pre-check before a new series can be created from MySubscriptionsActivity. On a
 * passing result it opens PersonalPodcastSeriesFragment. On a rejected result it shows the
 * server's errorMsg, or a fallback text, as a top snackbar. On a failed request it shows the
 * network-error snackbar instead.
 */
package com.aliyun.tongyi.podcast

import android.view.Gravity
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.R
import com.aliyun.tongyi.podcast.fragment.PersonalPodcastSeriesFragment
import com.aliyun.tongyi.podcast.repo.PodcastRepo
import com.aliyun.tongyi.uikit.widget.dialog.AliyunSnackbar
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.ut.tracker.UTTrackerHelper

@Transient
private var `$surgeonFlag`: ISurgeon? = null

/**
 * 预检
 */
suspend fun MySubscriptionsActivity.`checkUgcSeriesPreCheck`() {
    val surgeon = `$surgeonFlag`
    // When InstrumentAPI reports support for this key, the surgeon's dispatch runs in place of the
    // body, with the receiver as its only argument, so neither the pre-check, the UI nor the
    // tracking below happens.
    if (InstrumentAPI.support(surgeon,"696834637")) {
        surgeon!!.`surgeon$dispatch`("696834637",arrayOf(this))
    } else {
        val result = PodcastRepo.getUGCSeriesPreCheck()
        result.onSuccess {
            if (it.result) {
                val seriesFragment = PersonalPodcastSeriesFragment.newInstance(0)
                seriesFragment.show(this.supportFragmentManager, "PodcastGenerateInputFragment")
            } else {
                KAliyunUI.showSnackBar(
                    this,
                    it.errorMsg ?: "预检失败",
                    AliyunSnackbar.Mode.SHOW,
                    R.drawable.ic_toast_warning,
                    Gravity.TOP
                )
            }

        }
        result.onFailure {
            KAliyunUI.showSnackBar(
                this,
                this.getString(R.string.network_error),
                AliyunSnackbar.Mode.SHOW,
                R.drawable.ic_toast_warning,
                Gravity.TOP
            )
        }
        // Sits after both result handlers, so the click is reported whatever the pre-check
        // outcome.
        UTTrackerHelper.viewClickReporterSpm(
            "5176.podcast_setting.series.0",
            "podcast_setting",
            "podcast_setting_series_input_clk"
        )
    }
}
