/*
 * After the same 1.3 second delay as the hide animation, switches the like icon to its selected
 * image and clears the rendering flag.
 */
package com.aliyun.tongyi.discovery

import com.aliyun.tongyi.R
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun DiscoveryDetailActivity.selectLike() {
    lifecycleScope.launch {
        delay(1300)
        binding.ivLikeIcon.setImageResource(R.drawable.img_like_selected)
        isRenderAnimation = false
    }
}
