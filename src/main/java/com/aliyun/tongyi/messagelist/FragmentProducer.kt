/*
 * Function object that returns the same fragment on every call.
 */
package com.aliyun.tongyi.messagelist

import androidx.fragment.app.Fragment

internal class FragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
