/*
 * Two int state constants: 0 for none, 1 while polishing.
 */
package com.alrivik.feature.searchpage.aivideo.polish;

public final class AiVideoTextPolishMangerKt {
    public static final int STATE_NONE = 0;
    public static final int STATE_POLISHING = 1;
}
