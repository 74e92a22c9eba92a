/*
 * Holds classifyItems output: slot index to tool, for kept and evicted slots.
 */
package com.alrivik.feature.navigation.dynamic

import androidx.annotation.Keep
import com.alrivik.feature.navigation.cms.data.HomePageAiToolData

@Keep
data class DynamicToolsResult(val validItems: Map<Int, HomePageAiToolData>, val invalidItems: Map<Int, HomePageAiToolData>)
