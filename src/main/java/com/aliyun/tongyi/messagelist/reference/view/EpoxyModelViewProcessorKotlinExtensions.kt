/*
 * Lets Epoxy model-building code create, configure and add a ReferenceItemViewModel_ in one call.
 */
package com.aliyun.tongyi.messagelist.reference.view

import com.airbnb.epoxy.ModelCollector

/**
 * Generated file. Do not modify!
 */
fun ModelCollector.referenceItemView(modelInitializer: ReferenceItemViewModelBuilder.() -> Unit) {
    add(
        ReferenceItemViewModel_().apply {
            modelInitializer()
        }
    )
}
