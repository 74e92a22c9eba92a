/*
 * Maps each cloud player service interface to a factory that yields its implementation. When the
 * object is first used, it registers default subtitle setting-history and download services with
 * KtServices unless some are already registered. getService looks up the factory by KClass and
 * calls it, so whether an instance is shared depends on that entry's factory.
 */
package com.bririlin.kmp.kmp_clouddrive.video

import com.bririlin.kmp.base.KtServices
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.CloudSubtitleDownloadService
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ISubtitleAIRepository
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ISubtitleDownloadService
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ISubtitleHistoryService
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ISubtitleSettingService
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.SubtitleHistoryPrefs
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.VideoSubtitleDownloadService
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.setting.ISubtitleSettingHistory
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.setting.SubtitleSettingHistoryPrefs
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.setting.VideoSubtitleSettingRepository
import com.bririlin.kmp.kmp_clouddrive.video.subtitle.SubtitleAIRepository
import kotlin.reflect.KClass

/**
 * The cloud player's services by their interface. On first use it registers the Android side's
 * stores that the shared code asks KtServices for.
 */
object CloudPayerServices {
    private val services: Map<KClass<*>, () -> Any>
    /**
     * lazy builds the history and AI stores only when first requested and then returns the same
     * instance each time.
     */
    private val subtitleHistory by lazy { SubtitleHistoryPrefs() }
    private val subtitleAI by lazy { SubtitleAIRepository() }

    init {
        // Checked first so that an implementation the platform already registered is kept rather
        // than replaced.
        if (KtServices.getService(ISubtitleSettingHistory::class.java) == null) {
            KtServices.registerService(ISubtitleSettingHistory::class.java, SubtitleSettingHistoryPrefs())
        }
        if (KtServices.getService(ISubtitleDownloadService::class.java) == null) {
            KtServices.registerService(ISubtitleDownloadService::class.java, VideoSubtitleDownloadService())
        }
        // Here ISubtitleDownloadService resolves to CloudSubtitleDownloadService, not the
        // VideoSubtitleDownloadService registered with KtServices above.
        services = mapOf(
            ISubtitleSettingService::class to { VideoSubtitleSettingRepository.getInstance() },
            ISubtitleDownloadService::class to { CloudSubtitleDownloadService },
            ISubtitleHistoryService::class to { subtitleHistory },
            ISubtitleAIRepository::class to { subtitleAI },
        )
    }

    /**
     * An interface with no entry throws IllegalArgumentException. The cast is unchecked and
     * depends on each factory returning its key's type.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getService(clazz: KClass<T>): T =
        (services[clazz] ?: throw IllegalArgumentException("no cloud player service ${clazz.simpleName}"))() as T
}
