package com.bririlin.dorvebex.feature.member

import com.bririlin.kmp.base.kmp_base.LifecycleState

/**
 * The member page's state: the commodity (SKU) chosen and where the page is in its life cycle.
 */
data class MemberState(
    val skuIndex: Int = 0,
    val lifecycleState: LifecycleState? = null,
)
