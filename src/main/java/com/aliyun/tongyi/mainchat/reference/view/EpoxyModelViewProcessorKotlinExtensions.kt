/*
 * Lets Epoxy build code create a ReferenceItemViewModel_, apply the caller's setup block to it and
 * add it to the collector.
 */
package com.aliyun.tongyi.mainchat.reference.view

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.referenceItemView(modelInitializer: ReferenceItemViewModelBuilder.() -> Unit) {
    add(ReferenceItemViewModel_().apply { modelInitializer() })
}
