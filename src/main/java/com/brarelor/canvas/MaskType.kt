package com.brarelor.canvas

/** The native canvas's mask slots, by the number it takes (the same slots nativeUpdateMask fills). */
enum class MaskType(val value: Int) {
    MainBody(0),
    SmartMain(1),
    Watermark(2),
    HandWriting(3),
    Human(4),
}
