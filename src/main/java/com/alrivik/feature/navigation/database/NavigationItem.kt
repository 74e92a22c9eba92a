/*
 * One stored navigation row: its id, its position and its opera flag as text.
 */
package com.alrivik.feature.navigation.database

import androidx.annotation.Keep

@Keep
data class NavigationItem(val bizId:String, var position:Int, var operaAdd:String)
