/*
 * Supplies the three pages of a ViewPager2-style state adapter and builds a new fragment for each
 * position on demand. The order of the pages is fixed by the position constants: personal centre,
 * then main chat, then discovery.
 */
package com.aliyun.tongyi

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.aliyun.tongyi.base.TYBaseFragmentWithBinding
import com.aliyun.tongyi.discovery.FakeDiscoveryTabFragment
import com.aliyun.tongyi.mainchat.TYMainChatFragment
import com.aliyun.tongyi.personal.PersonalCenterFragment
import com.aliyun.tongyi.widget.viewpager.ViewPagerFragmentStateAdapter

class ConversationFragmentAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : ViewPagerFragmentStateAdapter<TYBaseFragmentWithBinding<*>>(fragmentManager, lifecycle) {
    companion object {
        /**
         * Must equal the number of handled positions; a larger value would reach the throwing else
         * branch.
         */
        private const val SIZE = 3
        const val POSITION_MAIN_CHAT = 1
        const val POSITION_DISCOVERY = 2
        /**
         * Position 0 is the personal centre, so main chat sits in the middle at 1.
         */
        const val POSITION_INDIVIDUAL_CENTER = 0

        private const val TAG = "ConversationFragmentAdapter"
    }

    override fun getItemCount(): Int {
        return SIZE
    }

    /**
     * Each call builds a new fragment. Any position outside 0..2 throws IllegalArgumentException.
     */
    override fun createFragment(position: Int): TYBaseFragmentWithBinding<*> {
        return when (position) {
            POSITION_INDIVIDUAL_CENTER -> {
                PersonalCenterFragment()
            }

            POSITION_MAIN_CHAT -> {
                TYMainChatFragment().apply {
                    // Gives the main chat fragment a non-null, empty arguments Bundle.
                    arguments = Bundle()
                }
            }

            POSITION_DISCOVERY -> {
                FakeDiscoveryTabFragment()
            }

            else -> throw IllegalArgumentException("position $position is not supported")
        }
    }

}
