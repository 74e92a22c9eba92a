/*
 * Checks the series content text with PodcastRepo.getUGCSeriesTopicCheck from a coroutine. When
 * the check passes, it saves the wheel selection, posts a series-create MessageEvent carrying that
 * text on EventBus, and finishes the host activity. When the check rejects the text, it toasts the
 * server's error message, or a fallback string if the message is null. A failed request toasts a
 * network error.
 */
package com.aliyun.tongyi.podcast.fragment

import android.app.Activity
import android.content.Context
import com.aliyun.tongyi.R
import com.aliyun.tongyi.utils.ContextUtil
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.ToastUtils
import com.aliyun.tongyi.podcast.entity.UGCSeriesPreCheckRespEntity
import com.aliyun.tongyi.podcast.repo.PodcastRepo
import org.greenrobot.eventbus.EventBus

internal class PersonalPodcastSeriesCheckCoroutine(private val fragment: PersonalPodcastSeriesFragment) {
	suspend operator fun invoke() {
		val result: Result<UGCSeriesPreCheckRespEntity> = PodcastRepo.getUGCSeriesTopicCheck(fragment.binding.viewSettingContent.etSeriesContent.text.toString())
		if (result.isSuccess) {
			val data: UGCSeriesPreCheckRespEntity? = result.getOrNull()
			if (data!!.result) {
				fragment.binding.viewSettingContent.requireButtonList.saveWheelSelData()
				EventBus.getDefault().post(MessageEvent("event_personal_podcast_series_create",
					fragment.binding.viewSettingContent.etSeriesContent.text.toString()))
				// The fragment may have been detached while the request was suspended, so the
				// activity and context are null-checked before use.
				val activity: Activity? = fragment.activity
				if (activity != null) {
					activity.finish()
				}
			} else {
				val context: Context? = fragment.context
				if (context != null) {
					ToastUtils.showToast(
						context, data.errorMsg ?: ContextUtil.getString(R.string.pls_change_series_name))
				}
			}
		}
		// A Result holds either a value or an exception, so at most one of the two branches runs.
		if (result.exceptionOrNull() != null) {
			val context: Context? = fragment.context
			if (context != null) {
				ToastUtils.showToast(context, ContextUtil.getString(R.string.network_error))
			}
		}
	}
}
