/*
 * Pairs a series with its episode items, both defaulting to empty values.
 */
package com.alrivik.feature.solvirex.bean.series

import androidx.annotation.Keep

@Keep
class MiniSeriesDetail {
    var series: MiniSeries = MiniSeries()

    var items: List<MiniSeriesItem> = listOf()
}
