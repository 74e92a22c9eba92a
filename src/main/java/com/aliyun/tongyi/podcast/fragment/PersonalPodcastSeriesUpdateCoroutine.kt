/*
 * Saves the wheel selection, then sends the series id, cover URL, content text, and modified
 * frequency and style configs to PodcastRepo.getUGCSeriesUpdate. On success it dismisses the
 * fragment, toasts success and posts a series-update event whose PodcastSeriesUpdateEventData
 * carries the same id, text and cover. On failure it toasts a failure message.
 */
package com.aliyun.tongyi.podcast.fragment

import android.content.Context
import com.aliyun.tongyi.R
import com.aliyun.tongyi.utils.ContextUtil
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.ToastUtils
import com.aliyun.tongyi.podcast.entity.event.PodcastSeriesUpdateEventData
import com.aliyun.tongyi.podcast.repo.PodcastRepo
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewQueryHelper
import org.greenrobot.eventbus.EventBus

internal class PersonalPodcastSeriesUpdateCoroutine(private val fragment: PersonalPodcastSeriesFragment) {
	suspend fun invoke() {
		// This runs before the request, so the selection is saved even if the update then fails.
		fragment.binding.viewSettingContent.requireButtonList.saveWheelSelData()
		val result: Result<Boolean> =
			PodcastRepo.getUGCSeriesUpdate(fragment.seriesId, fragment.originImageUrl, fragment.binding.viewSettingContent.etSeriesContent.text.toString(), InputViewQueryHelper.getFrequencyConfigModified(),
			InputViewQueryHelper.getStyleConfigModified())
		if (result.isSuccess) {
			fragment.dismiss()
			val context: Context? = fragment.context
			if (context != null) {
				ToastUtils.showToast(
					context,
					ContextUtil.getString(R.string.podcast_set_success))
			}
			EventBus.getDefault().post(MessageEvent(
				"event_personal_podcast_series_update",
				PodcastSeriesUpdateEventData(fragment.seriesId,
					fragment.binding.viewSettingContent.etSeriesContent.text.toString(), fragment.originImageUrl)))
		}
		// A Result is either success or failure, so this branch and the success branch never both
		// run.
		if (result.exceptionOrNull() != null) {
			val context: Context? = fragment.context
			if (context != null) {
				ToastUtils.showToast(context,
					ContextUtil.getString(R.string.podcast_set_failed))
			}
		}
	}
}
