package com.alrivik.chat_native.transition

import android.view.View

/**
 * 搜索页面转场动效所需的View集合
 */
data class SearchPageViewData(
    val container: View,
    val backIcon: View?,
    val editorBox: View?,
    val editorShadow: View?,
    val editorOutline: View?,
    val searchBar: View?,
    val aiToolView: View?,
    val historyView: View?,
    val guideView: View?,
    val copyTip: View?,
    val inputEnhance: View?,
    val targetY: Int = 0  // 目标Y坐标
)
