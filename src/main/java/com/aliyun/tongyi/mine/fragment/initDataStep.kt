/*
 * A private suspending function taking the fragment, with an empty body.
 */
package com.aliyun.tongyi.mine.fragment

private suspend fun initDataStep(fragment: PersonalCenterFragment) {
}
