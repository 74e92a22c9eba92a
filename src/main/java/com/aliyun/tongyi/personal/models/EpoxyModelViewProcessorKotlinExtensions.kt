/*
 * Lets an Epoxy build block declare each agent model with a lambda. A fresh generated model is
 * created, configured by the block and then added to the collector.
 */
package com.aliyun.tongyi.personal.models

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.agentFooterView(modelInitializer: AgentFooterViewModelBuilder.() -> Unit) {
    add(
        AgentFooterViewModel_()
            .apply(modelInitializer)
    )
}

inline fun ModelCollector.agentHeaderView(modelInitializer: AgentHeaderViewModelBuilder.() -> Unit) {
    add(
        AgentHeaderViewModel_()
            .apply(modelInitializer)
    )
}

inline fun ModelCollector.agentItemView(modelInitializer: AgentItemViewModelBuilder.() -> Unit) {
    add(
        AgentItemViewModel_()
            .apply(modelInitializer)
    )
}
