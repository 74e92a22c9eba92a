/*
 * Reducer that sets the page display status and records a fallback status.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.reducer

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageState
import com.bririlin.kmp.kmp_clouddrive.video.model.DisplayStatus

class UpdateDisplayStatusReducerAction(
    private val displayStatus:DisplayStatus,
    private val fallbackDisplayStatus:DisplayStatus? = null
):ReducerAction<CloudPlayerPageState>{
    override fun reducer(state: CloudPlayerPageState): CloudPlayerPageState {
        // Without an explicit fallback, the replaced status becomes the fallback: current A, new B
        // gives status B with fallback A.
        return state.copy(
            displayStatus = displayStatus,
            displayStatusFallback = fallbackDisplayStatus?:state.displayStatus
        )
    }
}
