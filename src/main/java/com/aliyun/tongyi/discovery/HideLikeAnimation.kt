/*
 * After a 1.3 second delay, hides the like animation view and clears the activity's rendering
 * flag.
 */
package com.aliyun.tongyi.discovery

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun DiscoveryDetailActivity.hideLikeAnimation() {
    // Because it runs in lifecycleScope, the delayed hide is cancelled if the activity is
    // destroyed first.
    lifecycleScope.launch {
        delay(1300)
        binding.ivLikeAnim.visibility = View.GONE
        isRenderAnimation = false
    }
}
