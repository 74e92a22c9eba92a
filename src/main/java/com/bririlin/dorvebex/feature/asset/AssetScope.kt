package com.bririlin.dorvebex.feature.asset

import com.bririlin.kmp.base.kmp_base.createCatchScope
import kotlinx.coroutines.CoroutineScope

/** The camera assets' one background scope (the work after an answer: the local database, the notifications). */
private val assetScope: CoroutineScope by lazy { createCatchScope() }

fun assetKmpScope(): CoroutineScope = assetScope
