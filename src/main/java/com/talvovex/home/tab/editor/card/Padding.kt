/*
 * Holds four inset values so a view's padding can be saved and offset.
 */
package com.talvovex.home.tab.editor.card

data class Padding(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
)
