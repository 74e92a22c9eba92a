/*
 * Remote font file URLs, in the form FontManager.bindTypeface accepts.
 */
package com.aliyun.tongyi.font

object FontConstants {
    const val FONT_ALIMAMA_SHU_HEI_TI =
        "https://cdn.example/fonts/ShuHeiTi-Bold.ttf"

    const val FONT_ROBOTO_BLACK_ITALIC =
        "https://cdn.example/fonts/Roboto-BlackItalic.ttf"

}
