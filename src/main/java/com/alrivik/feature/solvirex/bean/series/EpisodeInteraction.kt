package com.alrivik.feature.solvirex.bean.series

import androidx.annotation.Keep

/** An episode's interaction record in the series API's episode detail; no field of it is read. */
@Keep
class EpisodeInteraction
