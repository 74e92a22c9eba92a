/*
 * Derives a single-list mode flag from one experiment key when the response is registered.
 */
package com.velriria.infra.abmate.experiments

import com.velriria.infra.abmate.model.AbMateResponseBean

object DiscoveryCuratedExp2 : IExperiment {
    var isSingleList = true
        private set

    override fun register(bean: AbMateResponseBean) {
        // Only the exact string "false" turns it off; missing, non-string or other values give
        // true.
        isSingleList = (bean.expression["enable_cruate_banner_in_work_feed"] as? String ?: "") != "false"
    }

    override fun provideExpName(): String = "精选单列表模式实验"

    override fun provideOnlineExpId(): String = "100180"

    override fun provideOwnerName(): String = "bob"

    override fun providePreExpId(): String = "34463"
}
