package com.bririlin.kmp_ai_studio.http.data

/**
 * One item of the AI studio's space list (a creation card): its content (the creation), its status
 * on the list (0: new to the user, 1: seen) and where the next page starts after it (null: the
 * server gave none).
 */
class SpaceItem(var content: Content? = null) {
    var status: Int = 0
    var cursor: Long? = null

    /** The creation: its ids (the content's, the work's, the generation record's), its kind and its task's status ([SpaceStatus]). */
    class Content(var recordId: String? = null) {
        var id: String? = null
        var workId: String? = null
        var contentType: Int = 0
        var taskStatus: Int = 0
            private set
        /** The recommendation parameters the item came with. */
        var extra: Extra? = null
        /** The text-to-video extras: music and videos. */
        var textToImgExtra: TextToImgExtra? = null

        /** The generation task's new status, as the stream of status updates reports it. */
        fun updateStreamTaskStatus(status: Int) {
            taskStatus = status
        }
    }

    class Extra(var params: Params? = null)

    class Params(var recoInfo: String? = null)
}
