package com.aliyun.tongyi.widget.img.sticker;

/**
 * The sticker side of IMGSticker; a sticker's members so far are those of IMGViewPortrait.
 */
public interface IMGStickerPortrait {
}
