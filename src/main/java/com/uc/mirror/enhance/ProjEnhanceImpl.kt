/*
 * Turns a cast video's URL into a projection URL by asking ProjProxyManager for an accelerated
 * address, then classifies the result. A returned URL that differs from the input counts as Apollo
 * enhancement; an unchanged one counts as failure, and local videos then fall back to
 * VideoLocalServer. The callback receives the type, URL, original URL and status on the UI thread.
 */
package com.uc.mirror.enhance

import android.text.TextUtils
import android.webkit.ValueCallback
import com.uc.mirror.CastUtils
import com.uc.mirror.EnhanceType
import com.uc.mirror.ProjLog
import com.uc.mirror.ProjManager
import com.uc.mirror.VideoCastInfo
import com.uc.mirror.enhance.fallback.VideoLocalServer
import java.net.URLDecoder

class ProjEnhanceImpl internal constructor() : ProjManager.EnhanceProjectionProvider {

    companion object {
        const val TAG = "VideoCastProjEnhanceImpl"
    }

    /**
     * 解码URL字符串，使用系统默认的编码方式；解码结果为空时返回原始URL
     */
    private fun decodeUrl(url: String): String {
        // The one-argument decode uses the platform default charset; '+' is kept as is.
        val decoded = try {
            // Escaping '+' first stops the decoder from turning it into a space, so "a%20b+c"
            // decodes to "a b+c". Malformed escapes throw, and the input is then returned
            // untouched.
            URLDecoder.decode(url.replace("+", "%2B"))
        } catch (e: IllegalArgumentException) {
            url
        }
        return if (!TextUtils.isEmpty(decoded)) {
            decoded
        } else {
            url
        }
    }

    internal fun fallbackLocalServer(info: VideoCastInfo): String {
        // Non-local videos get an empty string; for local ones the server is started before the
        // play URL is built.
        if (info.isLocalVideo) {
            ProjLog.d(TAG, "requestEnhanceUrl startVideoLocalserver for local video")
            VideoLocalServer.startService()
            val playMp4Url = VideoLocalServer.getPlayMp4Url(info.url)
            ProjLog.d(TAG, "requestEnhanceUrl startVideoLocalserver url: $playMp4Url")
            return playMp4Url
        }
        return ""
    }

    override fun requestEnhanceUrl(info: VideoCastInfo, callback: ProjManager.EnhanceProjectionCallback?) {
        ProjLog.d(TAG, "requestEnhanceUrl " + info.url + " local:" + info.isLocalVideo + " cloud:" + info.isCloudVideo)

        var status = ""

        // 是否使用播放url作为加速器输入
        var videoUrl = if (CastUtils.usePlayUrlForEnhance() && CastUtils.isApolloFeatureSupport(ApolloUtil.OPTION_M3U8_TRANSCODE)) {
            // The Apollo-specific URL is used only when both CastUtils checks pass and it is
            // non-empty; otherwise the plain URL is sent.
            if (!info.urlForApollo.isNullOrEmpty()) {
                info.urlForApollo!!
            } else {
                info.url
            }
        } else {
            info.url
        }

        // 本地视频链接转换
        if (info.isLocalVideo && !info.url.startsWith("file://")) {
            videoUrl = "file://" + decodeUrl(videoUrl)
            ProjLog.d(TAG, "requestEnhanceUrl makeVideoUrl: $videoUrl")
        }

        val enhanceHandlerCallback = ValueCallback<String> { enhanceUrl ->
            var projUrl: String? = enhanceUrl
            ProjLog.d(TAG, "requestEnhanceUrl enhanceUrl: $projUrl")

            var type = EnhanceType.ENHANCE_TYPE_NONE
            // The comparison is against the exact string sent to prepareProjUrl, so any change in
            // the returned URL counts as success.
            if (videoUrl != projUrl) {
                // 返回了不同的URL，加速成功
                type = EnhanceType.ENHANCE_TYPE_APOLLO
            } else {
                // 普通URL没加速成功
                type = EnhanceType.ENHANCE_TYPE_NONE

                // The status tag records whether a vturbo library path is set: 1 when non-empty, 0
                // otherwise.
                val libFlag = if (ProjProxyManager.getInstance().vturboLibPath.isNullOrEmpty()) 0 else 1
                status = "vturbo_svr_failed_lib_$libFlag"

                if (info.isLocalVideo) {
                    // 本地视频改用本地服务中转
                    status = "old_proxy_local_vtr_lib_$libFlag"
                    type = EnhanceType.ENHANCE_TYPE_LOCAL
                    projUrl = fallbackLocalServer(info)
                }
            }

            ProjLog.d(TAG, "requestEnhanceUrl type: $type status:$status url:$projUrl")

            CastUtils.runInUIThread{
                // A null result is reported as an empty string.
                callback?.onEnhanceUrlPrepared(type, projUrl ?: "", info.url, status)
            }
        }

        ProjProxyManager.getInstance().prepareProjUrl(videoUrl, info.enhanceInfo, info.pageUrl,
                CastEnhanceConfig.enableApolloProxy, 1f, enhanceHandlerCallback, callback)
    }

}
