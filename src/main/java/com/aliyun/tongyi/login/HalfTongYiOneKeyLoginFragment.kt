package com.aliyun.tongyi.login

import android.os.Bundle
import androidx.fragment.app.activityViewModels

/**
 * The one-tap login as the half-screen sheet of HalfScreenLoginActivity: the same page, with the
 * half-screen layout chosen through the activity's TongyiLoginViewModel.
 */
class HalfTongYiOneKeyLoginFragment : TonYiOneKeyLoginFragment() {
    private val loginViewModel: TongyiLoginViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        loginViewModel.isHalfScreen = true
        super.onCreate(savedInstanceState)
    }
}
