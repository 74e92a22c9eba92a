/*
 * Suspends on the fragment's loadCreationCount and returns its string unchanged.
 */
package com.aliyun.tongyi.mine.fragment

private suspend fun fetchCreationCount(fragment: PersonalCenterFragment): String {
    return fragment.loadCreationCount()
}
