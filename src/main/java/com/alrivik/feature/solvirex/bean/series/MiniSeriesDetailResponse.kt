/*
 * Extends MiniSeriesResponse with a data payload holding the series detail.
 */
package com.alrivik.feature.solvirex.bean.series

import androidx.annotation.Keep

@Keep
class MiniSeriesDetailResponse: MiniSeriesResponse() {
    var data: MiniSeriesDetail = MiniSeriesDetail()
}
