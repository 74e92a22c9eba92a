package com.bririlin.kmp_ai_studio.http.data

/**
 * One item of the AI studio's space list (a creation card): its content, with the record, the
 * recommendation parameters and the text-to-video extras (music, videos).
 */
class SpaceItem(var content: Content? = null) {
    class Content(
        var recordId: String? = null,
        var extra: Extra? = null,
        var textToImgExtra: TextToImgExtra? = null
    )

    class Extra(var params: Params? = null)

    class Params(var recoInfo: String? = null)
}
