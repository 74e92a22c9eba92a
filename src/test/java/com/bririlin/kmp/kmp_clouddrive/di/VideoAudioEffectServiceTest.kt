package com.bririlin.kmp.kmp_clouddrive.di

import com.bririlin.kmp.base.KtServices
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Applying the player's audio effect through the KMP service, which the platform side may not provide. */
@RunWith(RobolectricTestRunner::class)
class VideoAudioEffectServiceTest {

    @Test
    fun applyingTheEffectWithNoEffectServiceRegisteredDoesNotCrash() {
        KtServices.unregisterService(IVideoAudioEffect::class.java)

        VideoAudioEffectService.INSTANCE.applyAudioEffect()
    }
}
