/*
 * Defines sort order strings: ascending and descending pairs for name, ut and ct, plus a single
 * descending order for at.
 */
package com.bririlin.dorvebex.feature.asset.constant

class OrderTypeConstant {
    companion object {
        const val nameAsc = "name_asc"
        const val nameDesc = "name_desc"

        const val utAsc = "ut_asc"
        const val utDesc = "ut_desc"

        const val ctAsc = "ct_asc"
        const val ctDesc = "ct_desc"

        const val actionTime = "at_desc"
    }
}
