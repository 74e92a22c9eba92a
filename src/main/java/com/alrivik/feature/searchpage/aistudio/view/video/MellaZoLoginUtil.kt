/*
 * Runs login, then phone binding, then authorization agreement as a chain of asynchronous
 * ObsaTroAuthorizeHelper calls, and reports one boolean to the caller's callback. Each step starts
 * only after the previous one reports true. Any false ends the chain with false. A user who is
 * already authorized skips the agreement request.
 */
package com.alrivik.feature.searchpage.aistudio.view.video

import com.uc.sdk.ulog.ULog
import com.alrivik.feature.obsatro.ObsaTroAuthorizeHelper

class MellaZoLoginUtil {
    interface OnLoginAndBindPhoneCallBack {
        /**
         * 完成登录-手机号流程回调
         */
        fun onLoginAndBindPhoneCallBack(isLogin: Boolean)
    }

    companion object {
        /**
         * 确认登录和绑手机号
         */
        @JvmStatic
        fun loginAndBindPhone(callback: OnLoginAndBindPhoneCallBack) {
            ULog.i("AiAuthorize", "login and bind start")
            ObsaTroAuthorizeHelper.login { isLogin: Boolean ->
                checkLogin(callback, isLogin)
            }
        }

        /**
         * Phone binding is requested only after a successful login. A failed login reports false
         * at once.
         */
        private fun checkLogin(back: OnLoginAndBindPhoneCallBack, isLogin: Boolean) {
            if (isLogin) {
                ObsaTroAuthorizeHelper.bindPhone { isBind: Boolean ->
                    checkPhoneBind(back, isBind)
                }
            } else {
                ULog.i("AiAuthorize", "not login")
                back.onLoginAndBindPhoneCallBack(false)
            }
        }

        /**
         * Once the phone is bound, the callback gets true only when the user is already
         * authorized. Otherwise the final result waits on the authorization request.
         */
        private fun checkPhoneBind(back: OnLoginAndBindPhoneCallBack, isBind: Boolean) {
            if (isBind) {
                if (ObsaTroAuthorizeHelper.isAuthorized()) {
                    ULog.i("AiAuthorize", "has_success")
                    back.onLoginAndBindPhoneCallBack(true)
                } else {
                    ObsaTroAuthorizeHelper.requestAuthorize { checkAgreement(back, it) }
                }
            } else {
                ULog.i("AiAuthorize", "not bind phone")
                back.onLoginAndBindPhoneCallBack(false)
            }
        }

        /**
         * The agreement answer is passed to the callback unchanged and ends the chain.
         */
        private fun checkAgreement(back: OnLoginAndBindPhoneCallBack, agree: Boolean) {
            if (agree) {
                ULog.i("AiAuthorize", "success")
                back.onLoginAndBindPhoneCallBack(true)
            } else {
                ULog.i("AiAuthorize", "not_agree")
                back.onLoginAndBindPhoneCallBack(false)
            }
        }
    }
}
