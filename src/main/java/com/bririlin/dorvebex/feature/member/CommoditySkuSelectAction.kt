/*
 * Applies a SKU choice by reducing MemberState with the given skuIndex, then logs the selection
 * statistic on the Default dispatcher.
 */
package com.bririlin.dorvebex.feature.member

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.dorvebex.feature.member.trace.MemberTrace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CommoditySkuSelectAction(val skuIndex: Int) : CallableMiddlewareAction<MemberState> {

    override suspend fun call(store: Store<MemberState>) {
        store.reduce(UpdateMemberStateReducer(skuIndex = skuIndex))
        // The statistic runs after the reduce, so the state has already changed before tracing
        // starts.
        withContext(Dispatchers.Default) { MemberTrace.statCommoditySkuSelect() }
    }
}
