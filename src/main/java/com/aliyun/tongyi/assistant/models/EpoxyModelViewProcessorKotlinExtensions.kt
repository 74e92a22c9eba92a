/*
 * Adds one Epoxy ModelCollector extension function per view model type. Each one creates a new
 * generated model, runs the caller's builder lambda on it, and adds the configured model to the
 * collector.
 */
package com.aliyun.tongyi.assistant.models

fun com.airbnb.epoxy.ModelCollector.addImageStyle(modelInitializer: ImageStyleViewModelBuilder.() -> kotlin.Unit) {
    val ImageStyleViewModel_ = ImageStyleViewModel_()
    // The initializer runs before add, so the collector only ever receives a model that is already
    // fully configured.
    ImageStyleViewModel_.modelInitializer()
    this.add(ImageStyleViewModel_)
}
fun com.airbnb.epoxy.ModelCollector.addInputOptions(modelInitializer: InputOptionsViewModelBuilder.() -> kotlin.Unit) {
    val InputOptionsViewModel_ = InputOptionsViewModel_()
    InputOptionsViewModel_.modelInitializer()
    this.add(InputOptionsViewModel_)
}
fun com.airbnb.epoxy.ModelCollector.addItemSpace(modelInitializer: ItemSpaceViewModelBuilder.() -> kotlin.Unit) {
    val ItemSpaceViewModel_ = ItemSpaceViewModel_()
    ItemSpaceViewModel_.modelInitializer()
    this.add(ItemSpaceViewModel_)
}
fun com.airbnb.epoxy.ModelCollector.addTagInput(modelInitializer: TagInputViewModelBuilder.() -> kotlin.Unit) {
    val TagInputViewModel_ = TagInputViewModel_()
    TagInputViewModel_.modelInitializer()
    this.add(TagInputViewModel_)
}
