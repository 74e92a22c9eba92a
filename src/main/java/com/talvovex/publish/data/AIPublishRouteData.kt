package com.talvovex.publish.data

import com.bririlin.kmp_ai_studio.home.net.bean.ASHomeIdeaTemplateData
import com.bririlin.kmp_ai_studio.http.AIStudioDataAPI
import com.bririlin.kmp_ai_studio.http.data.SpaceItem
import com.talvovex.home.detail.preview.ASPublishSettingsData
import com.talvovex.home.detail.preview.bgm.ASBgmEditContext

/** What the UGC publish window is opened with: the work to publish, where it came from and the answer's callback. */
class AIPublishRouteData {
    /** Told the published note's first list item and the note, or nulls when publishing failed. */
    fun interface PublishCallback {
        fun onReceiveValue(item: ASHomeIdeaTemplateData?, note: AIStudioDataAPI.PublishNote?)
    }

    class VideoData {
        var videoUrl: String? = null
        var materialId: String? = null
        var sourceMaterialId: String? = null
        var recordId: String? = null
    }

    class PublishData {
        var videoData: VideoData? = null
        var templateId: String? = null
        var taskId: String? = null
        var coverUrl: String? = null
    }

    var source: String? = null
    var fromChat = false
    var publishData: PublishData? = null
    var spaceItem: SpaceItem? = null
    var itemContent: SpaceItem.Content? = null
    var bgmEditContext: ASBgmEditContext? = null
    var publishCallback: PublishCallback? = null
    var withSettings = false
    var settings: ASPublishSettingsData? = null
    var onSettingsUpdated: ((ASPublishSettingsData) -> Unit)? = null
}
