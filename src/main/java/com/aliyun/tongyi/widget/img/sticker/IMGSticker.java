/*
 * Joins the IMGStickerPortrait and IMGViewPortrait contracts into one sticker type.
 */
package com.aliyun.tongyi.widget.img.sticker;

import com.aliyun.tongyi.widget.img.image.IMGViewPortrait;

public interface IMGSticker extends IMGStickerPortrait, IMGViewPortrait {
}
