package com.aliyun.tongyi.camerax.bean

/**
 * What TranslateCanvasView tells its screen: a tapped text block, the source image url of the
 * drawn template, and that the canvas is drawn.
 */
interface ITranslateCanvasListener {
    fun onBlockClick(data: TranslateBlockItem?)

    fun generateImgUrl(generateImgUrl: String?)

    fun onReady(isReady: Boolean?)
}
