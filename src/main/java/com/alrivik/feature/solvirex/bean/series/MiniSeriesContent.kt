/*
 * Holds an episode's detail and its series, each defaulting to an empty instance.
 */
package com.alrivik.feature.solvirex.bean.series

import androidx.annotation.Keep

@Keep
class MiniSeriesContent {
    var episode: MiniSeriesEpisodeDetail = MiniSeriesEpisodeDetail()

    var series: MiniSeries = MiniSeries()
}
