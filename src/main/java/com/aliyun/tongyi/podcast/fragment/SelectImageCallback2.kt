/*
 * Singleton function object, usable wherever a () -> Unit lambda is expected.
 */
package com.aliyun.tongyi.podcast.fragment

// No-op callback.
internal object SelectImageCallback2 : () -> Unit {
	override fun invoke() {
	}
}
