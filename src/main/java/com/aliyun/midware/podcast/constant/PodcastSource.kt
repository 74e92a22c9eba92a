/*
 * Lists the entry points from which podcast generation starts, as string constants that tag the
 * source.
 */
package com.aliyun.midware.podcast.constant

object PodcastSource {

    /**
     * 从回答消息进入生成
     */
    const val SOURCE_MAIN_CHAT = "main_chat"
    /**
     * 从生成详情的分享入口进入
     */
    const val SOURCE_SHARE = "share"
    /**
     * 从首页的更多入口进入
     */
    const val SOURCE_MORE = "more"
    /**
     * 从播客动态详情的创建同款进入
     */
    const val SOURCE_CHANNEL = "channel"

    /**
     * Lint checks limit a String annotated with SourceFrom to these four values.
     */
    @androidx.annotation.StringDef(
        SOURCE_MAIN_CHAT,
        SOURCE_SHARE,
        SOURCE_MORE,
        SOURCE_CHANNEL,
    )
    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    annotation class SourceFrom

}
