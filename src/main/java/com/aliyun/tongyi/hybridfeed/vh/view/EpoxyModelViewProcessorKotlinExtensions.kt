/*
 * Adds an AiPodcastContentView Epoxy model to a ModelCollector, set up by the builder lambda.
 */
package com.aliyun.tongyi.hybridfeed.vh.view

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.aiPodcastContentView(modelInitializer: AiPodcastContentViewModelBuilder.() -> Unit) {
  add(com.aliyun.tongyi.hybridfeed.vh.view.AiPodcastContentViewModel_().apply { modelInitializer() })
}
