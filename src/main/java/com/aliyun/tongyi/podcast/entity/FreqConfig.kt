/*
 * Parcelable schedule pair. Gson fills scheduleDetail from the JSON key schedule_detail, and both
 * stay null when absent.
 */
package com.aliyun.tongyi.podcast.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class FreqConfig(
	var schedule: String? = null,
	@SerializedName("schedule_detail")
	var scheduleDetail: String? = null
) : Parcelable
