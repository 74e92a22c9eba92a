package com.bririlin.kmp.kmp_clouddrive.video

import com.bririlin.kmp.base.KtServices
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ISubtitleSettingService
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.setting.ISubtitleSettingHistory
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.setting.SubtitleSettingHistoryPrefs
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.setting.VideoSubtitleSettingRepository
import kotlin.reflect.KClass

/**
 * The cloud player's services by their interface. On first use it registers the Android side's
 * stores that the shared code asks KtServices for.
 */
object CloudPayerServices {
    private val services: Map<KClass<*>, () -> Any>

    init {
        if (KtServices.getService(ISubtitleSettingHistory::class.java) == null) {
            KtServices.registerService(ISubtitleSettingHistory::class.java, SubtitleSettingHistoryPrefs())
        }
        services = mapOf(
            ISubtitleSettingService::class to { VideoSubtitleSettingRepository.getInstance() },
        )
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getService(clazz: KClass<T>): T =
        (services[clazz] ?: throw IllegalArgumentException("no cloud player service ${clazz.simpleName}"))() as T
}
