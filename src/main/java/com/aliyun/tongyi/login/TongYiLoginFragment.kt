/*
 * Declares a login fragment that adds nothing to AliUserLoginFragment.
 */
package com.aliyun.tongyi.login

import com.ali.user.mobile.login.ui.AliUserLoginFragment

class TongYiLoginFragment : AliUserLoginFragment() {
}
