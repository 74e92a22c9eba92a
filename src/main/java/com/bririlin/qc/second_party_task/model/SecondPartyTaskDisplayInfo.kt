package com.bririlin.qc.second_party_task.model

data class SecondPartyTaskDisplayInfo(
    val title: String?,
    val action: SecondPartyTaskAction?,
    val expireDate: Long,
    val source: TaskDataSource,
    val icon: String? = null,             // 浅色图标
    val iconNight: String? = null,       // 深色图标
    val rightImage: String? = null,      // 右侧图标
    val rightImageColorNight: String? = null,
    val rightImageColorNormal: String? = null,
    val textGradientColors: String? = null,
) {
    companion object {
        /**
         * expireDate is taken from expireDate of the status info, and source is stored as given.
         */
        fun create(
            statusInfo: SecondPartyTaskStatusInfo,
            source: TaskDataSource
        ): SecondPartyTaskDisplayInfo {
            // If config is null, every icon and color field ends up null, while title, action and
            // expiry are still copied.
            return SecondPartyTaskDisplayInfo(
                title = statusInfo.title,
                action = statusInfo.action,
                expireDate = statusInfo.expireDate,
                source = source,
                icon = statusInfo.config?.icon,
                iconNight = statusInfo.config?.iconNight,
                rightImage = statusInfo.config?.rightImage,
                rightImageColorNight = statusInfo.config?.rightImageColorNight,
                rightImageColorNormal = statusInfo.config?.rightImageColorNormal,
                textGradientColors = statusInfo.config?.textGradientColors,
            )
        }
    }
}
