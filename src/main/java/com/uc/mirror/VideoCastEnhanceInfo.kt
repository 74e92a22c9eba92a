/*
 * Enhancement settings for a cast, with optional subtitle and audio tracks.
 */
package com.uc.mirror

class VideoCastEnhanceInfo(var useEnhance: Boolean,
							var subtitle: VideoCastSubtitle?,
							var audio: VideoCastAudio?,
							var cacheKey: String?,
							var serverCookie: String?,
							var timeStamp: Int?) {
	/**
	 * True when either track is set, regardless of useEnhance.
	 */
	fun isSubtitleOrAudioEnhance() = subtitle != null || audio != null
	override fun toString(): String {
		return "subtitle:$subtitle audio:$audio"
	}
}
