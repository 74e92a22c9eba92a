/*
 * Kotlin DSL functions for Epoxy's ModelCollector, one per card view. Each creates that view's
 * model, lets the caller configure it through the view's builder interface, then adds it to the
 * collector.
 */
package com.aliyun.tongyi.floating.view

fun com.airbnb.epoxy.ModelCollector.cardAIImageView(
      modelInitializer: CardAIImageViewModelBuilder.() -> kotlin.Unit
) {
    val builder = com.aliyun.tongyi.floating.view.CardAIImageViewModel_()
    // The initializer runs before add, so every prop has to be set inside the lambda, and whatever
    // it leaves unset is what the model holds when added.
    modelInitializer(builder)

    // Each call adds exactly one model, so calling it twice yields two models.
    add(builder)
}

fun com.airbnb.epoxy.ModelCollector.cardAIVideoView(
      modelInitializer: CardAIVideoViewModelBuilder.() -> kotlin.Unit
) {
    val builder = com.aliyun.tongyi.floating.view.CardAIVideoViewModel_()
    modelInitializer(builder)

    add(builder)
}

fun com.airbnb.epoxy.ModelCollector.cardDeepResearchView(
      modelInitializer: CardDeepResearchViewModelBuilder.() -> kotlin.Unit
) {
    val builder = com.aliyun.tongyi.floating.view.CardDeepResearchViewModel_()
    modelInitializer(builder)

    add(builder)
}

fun com.airbnb.epoxy.ModelCollector.cardLoadingView(
      modelInitializer: CardLoadingViewModelBuilder.() -> kotlin.Unit
) {
    val builder = com.aliyun.tongyi.floating.view.CardLoadingViewModel_()
    modelInitializer(builder)

    add(builder)
}

fun com.airbnb.epoxy.ModelCollector.cardPodcastView(
      modelInitializer: CardPodcastViewModelBuilder.() -> kotlin.Unit
) {
    val builder = com.aliyun.tongyi.floating.view.CardPodcastViewModel_()
    modelInitializer(builder)

    add(builder)
}

fun com.airbnb.epoxy.ModelCollector.cardRecordingView(
      modelInitializer: CardRecordingViewModelBuilder.() -> kotlin.Unit
) {
    val builder = com.aliyun.tongyi.floating.view.CardRecordingViewModel_()
    modelInitializer(builder)

    add(builder)
}
