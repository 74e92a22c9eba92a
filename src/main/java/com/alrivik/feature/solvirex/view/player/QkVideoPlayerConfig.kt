/*
 * Picks the video player configuration for an article, checking in a fixed order. A model whose
 * container info has "from" equal to the chat-native series biz id wins first. A novel video comes
 * next, then a mini series, otherwise the plain default config. For mini series the scale mode
 * depends on the video's aspect ratio, the business type on the feed or episode model, and the
 * offset on the episode model.
 */
package com.alrivik.feature.solvirex.view.player

import com.alrivik.chat.config.BizId
import com.alrivik.feature.video.constant.VideoConstant
import com.alrivik.feature.solvirex.bean.QkVideoPlayArticle
import com.alrivik.feature.solvirex.bean.novel.NovelVideoArticle
import com.alrivik.feature.solvirex.bean.series.MiniSeriesArticle
import com.alrivik.feature.solvirex.model.ISolviRexModel
import com.alrivik.feature.solvirex.model.series.MiniSeriesEpisodeModel
import com.alrivik.feature.solvirex.model.series.MiniSeriesFeedModel
import com.alrivik.ui.resource.ResHelper

/**
 * Kept in dp and converted to pixels only when building an episode-model config.
 */
private const val miniSeriesOffsetDp = 70f

fun createPlayerConfig(model: ISolviRexModel?, articleData: QkVideoPlayArticle?): QkVFPlayerConfig {
    model?.let {
        if (it.containerInfo?.optString("from") == BizId.chatNativeSeries()) {
            return ChatNativeSeriesConfig()
        }
    }
    if (articleData != null && (articleData is MiniSeriesArticle || articleData is NovelVideoArticle)) {
        if (articleData is NovelVideoArticle) {
            return NovelVideoConfig()
        }
        // Cropping stays the mode when playInfo is null or either dimension is zero or negative.
        var scaleMode = VideoConstant.VideoScaleMode.FIT_WITH_CROPPING
        // Videos that are not much taller than wide are shown whole instead of cropped
        articleData.playInfo?.let { article ->
            if (article.videoWidth > 0 && article.videoHeight > 0 && article.videoWidth * 1.2 >= article.videoHeight) {
                // Example: 1000x1100 gives 1200 >= 1100, so FIT; 1080x1920 gives 1296 < 1920, so
                // cropping stays.
                scaleMode = VideoConstant.VideoScaleMode.FIT
            }
        }
        return MiniSeriesConfig(
            scaleMode,
            VideoConstant.PlayFrom.FROM_MINI_SERIES,
            if (model is MiniSeriesFeedModel) {
                // Any model that is not the feed model, including null, gets the episode business
                // type.
                VideoConstant.BTypeNew.MINI_SERIES_FEED
            } else {
                VideoConstant.BTypeNew.MINI_SERIES_EPISODE
            },
            if (model is MiniSeriesEpisodeModel) {
                (ResHelper.dpToPx(miniSeriesOffsetDp))
            } else {
                // Without the episode model no offset is applied.
                0
            }
        )
    }
    // Reached for a null article or any type other than mini series or novel video.
    return QkVFPlayerConfig()
}
