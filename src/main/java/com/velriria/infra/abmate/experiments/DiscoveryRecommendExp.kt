/*
 * Stores the bucket id string from the experiment response so other code can read it after
 * registration.
 */
package com.velriria.infra.abmate.experiments

import com.velriria.infra.abmate.model.AbMateResponseBean

object DiscoveryRecommendExp : IExperiment {
    var recoExpId: String = ""

    override fun register(bean: AbMateResponseBean) {
        // Missing or non-string values reset it to an empty string.
        recoExpId = bean.expression["reco_exp_id"] as? String ?: ""
    }

    override fun provideExpName(): String = "发现页推荐分桶"

    override fun provideOnlineExpId(): String = "100170"

    override fun provideOwnerName(): String = "dave"

    override fun providePreExpId(): String = "34455"
}
