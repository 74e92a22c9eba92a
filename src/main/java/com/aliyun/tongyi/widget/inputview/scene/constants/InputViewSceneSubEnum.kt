/*
 * Maps translate sub-scenes to codes; only the image code has the "translate." prefix.
 */
package com.aliyun.tongyi.widget.inputview.scene.constants

enum class InputViewSceneSubEnum(val code: String) {

    IMAGE_TRANSLATE("translate.image_translate_chat"), // 图片翻译，

    DOC_TRANSLATE("doc_translate"), // doc 文档翻译

}
