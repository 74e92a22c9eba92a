/*
 * Maps one string variant from the experiment response onto whether the recommendation list is
 * shown; register only ever writes enableRec.
 */
package com.velriria.infra.abmate.experiments

import com.velriria.infra.abmate.model.AbMateResponseBean

/**
 * 千问 App 精选接入推荐实验
 */
@Deprecated("not used")
object DiscoveryCuratedExp : IExperiment {
    const val APP_ID_INSPIRATION_SQUARE = "tongyi_inspiration_square"
    const val KEY_INSPIRATION_SQUARE = "enable_h5_share_show_square_entrance"

    /**
     * 实验是否开启原生推荐列表
     */
    var enableRec = true
        private set

    var enabledNative = true
        private set

    override fun register(bean: AbMateResponseBean) {
        // A missing or non-string value becomes an empty string and falls into the else branch.
        val value = bean.expression["tongyi_curated_rec_exp"] as? String ?: ""
        // Only the two listed disable variants turn recommendation off; any other value, such as
        // "x", leaves it true.
        when (value) {
            "native_rec_disabe_0",
            "native_rec_disabe_1" -> enableRec = false

            "native_rec_enabe" -> enableRec = true
            else -> enableRec = true
        }
    }

    override fun provideExpName(): String = "千问 App 精选接入推荐实验"

    override fun provideOnlineExpId(): String = "100123"

    override fun provideOwnerName(): String = "bob"

    override fun providePreExpId(): String = "34438"
}
