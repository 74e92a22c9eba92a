/*
 * Declares the single accessor through which image layers expose their QImage.
 */
package com.bririlin.qieditor.layers;

import com.bririlin.qieditor.editing.QImage;

/**
 * 图片layer接口
 */

public interface ILGImageLayer {
    QImage getImage();
}
