/*
 * Reads two independent disable switches, one for images and one for videos, from the experiment
 * response when it is registered.
 */
package com.velriria.infra.abmate.experiments

import com.velriria.infra.abmate.model.AbMateResponseBean

object InspirationSquareExp : IExperiment {
    var disableImageSquareCapsule = false
        private set
    var disableVideoSquareCapsule = false
        private set

    override fun register(bean: AbMateResponseBean) {
        // Only a value equal to "true" sets a flag; a missing key or any other value resets it to
        // false.
        disableImageSquareCapsule = bean.expression["disable_image_square_to_capsule"] == "true"
        disableVideoSquareCapsule = bean.expression["disable_video_square_to_capsule"] == "true"
    }

    override fun provideExpName(): String = "生图/生视频胶囊出灵感广场"

    override fun provideOnlineExpId(): String = "100105"

    override fun provideOwnerName(): String = "erin"

    override fun providePreExpId(): String = "34391"
}
