package com.aliyun.tongyi.login

import androidx.lifecycle.ViewModel

/**
 * Shared by the login screen's fragments (activity scope): whether the one-tap login shows as the
 * half-screen sheet.
 */
class TongyiLoginViewModel : ViewModel() {
    var isHalfScreen: Boolean = false
}
