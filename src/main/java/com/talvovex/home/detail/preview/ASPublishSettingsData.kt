package com.talvovex.home.detail.preview

/**
 * A publish's settings: the cover file to upload (if any), who sees the note, the AIGC label and the
 * ad and spread switches.
 */
data class ASPublishSettingsData(
    var filePath: String? = null,
    var publicOnline: Boolean = true,
    var publicFans: Boolean = true,
    var aigcLabel: String? = null,
    var isAdOnline: Boolean = false,
    var isAdRelation: Boolean = false,
    var isSpread: Boolean = true
) {
    companion object {
        /** Public to all, no cover, no label, no ads. */
        @JvmStatic
        fun createDefault(): ASPublishSettingsData = ASPublishSettingsData()
    }
}
