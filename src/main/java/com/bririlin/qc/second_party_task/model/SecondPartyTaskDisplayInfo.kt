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
         * expireDate is taken from expireDate2 of the status info, and source is stored as given.
         */
        fun create(
            statusInfo: SecondPartyTaskStatusInfo,
            source: TaskDataSource
        ): SecondPartyTaskDisplayInfo {
            // If config2 is null, every icon and color field ends up null, while title, action and
            // expiry are still copied.
            return SecondPartyTaskDisplayInfo(
                title = statusInfo.title,
                action = statusInfo.action,
                expireDate = statusInfo.expireDate2,
                source = source,
                icon = statusInfo.config2?.icon,
                iconNight = statusInfo.config2?.iconNight,
                rightImage = statusInfo.config2?.rightImage,
                rightImageColorNight = statusInfo.config2?.rightImageColorNight,
                rightImageColorNormal = statusInfo.config2?.rightImageColorNormal,
                textGradientColors = statusInfo.config2?.textGradientColors,
            )
        }
    }
}
