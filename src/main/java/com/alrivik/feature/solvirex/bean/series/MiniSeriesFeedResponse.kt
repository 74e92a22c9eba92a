/*
 * Feed reply: the inherited MiniSeriesResponse fields plus the feed payload in data.
 */
package com.alrivik.feature.solvirex.bean.series

import androidx.annotation.Keep

@Keep
class MiniSeriesFeedResponse : MiniSeriesResponse() {
    var data: MiniSeriesFeedData = MiniSeriesFeedData()
}
