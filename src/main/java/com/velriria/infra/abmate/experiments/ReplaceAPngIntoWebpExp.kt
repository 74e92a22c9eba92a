/*
 * Holds one on/off switch read from the experiment response's enable key when registered.
 */
package com.velriria.infra.abmate.experiments

import com.velriria.infra.abmate.model.AbMateResponseBean

object ReplaceAPngIntoWebpExp : IExperiment {
    var enable = false
        private set

    override fun register(bean: AbMateResponseBean) {
        // Only the string "true" enables it; anything else, including a missing key, disables it
        // again.
        enable = bean.expression["enable"] == "true"
    }

    override fun provideExpName(): String = "迁移APNG动画到WebP动画实验"

    override fun provideOnlineExpId(): String = "100182"

    override fun provideOwnerName(): String = "frank"

    override fun providePreExpId(): String = "100182"
}
