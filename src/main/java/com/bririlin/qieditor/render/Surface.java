/*
 * Area that can be drawn into: it exposes a QICanvas to draw on and a flush call.
 */
package com.bririlin.qieditor.render;

import com.bririlin.qieditor.render.graphics.QICanvas;

/**
 * 表示一块可以被渲染的绘制区域
 */
public interface Surface {

    QICanvas getCanvas();

    void flush();
}
