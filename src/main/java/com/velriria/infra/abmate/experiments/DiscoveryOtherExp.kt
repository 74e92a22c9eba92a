/*
 * Turns one variant string from the experiment response into the recommendation-list flag; only
 * enableRec is written by register.
 */
package com.velriria.infra.abmate.experiments

import com.velriria.infra.abmate.model.AbMateResponseBean

/**
 * 新增发现页-其他Tab 实验
 */
@Deprecated("not used")
object DiscoveryOtherExp : IExperiment {
    /**
     * 实验是否开启原生推荐列表
     */
    var enableRec = true
        private set

    var enabledNative = true
        private set

    override fun register(bean: AbMateResponseBean) {
        // Non-string or missing values become an empty string, which the else branch treats as
        // enabled.
        val value = bean.expression["tongyi_explore_tab_exp"] as? String ?: ""
        // Three disable variants switch it off; the enable variant and every other value switch it
        // on.
        when (value) {
            "native_rec_disable_1",
            "native_rec_disable_2",
            "native_rec_disable_3" -> enableRec = false

            "native_rec_enable" -> enableRec = true
            else -> enableRec = true
        }
    }

    override fun provideExpName(): String = "新增发现页-其他Tab"

    override fun provideOnlineExpId(): String = "100135"

    override fun provideOwnerName(): String = "carol"

    override fun providePreExpId(): String = "34424"
}
