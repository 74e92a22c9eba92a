/*
 * Decides how an action that needs sign-in proceeds. If the user is signed in, the after-login
 * action runs at once. If the user is signed out and the CMS switch is off, the login action runs.
 * Otherwise a purchase panel opens while a login listener waits. After a login, member info is
 * fetched, and the after-login action runs only for a VIP, or for a ZVIP when one is expected. A
 * shared BooleanRef records that the login path already ran the action, so the panel's close
 * handler skips its own check.
 */
package com.alrivik.feature.clouddrive.saveto

import android.content.Context
import com.alrivik.feature.account.AccountManager
import com.alrivik.feature.clouddrive.member.IRequestMemberInfoListener
import com.alrivik.feature.clouddrive.member.MemberModel
import com.alrivik.feature.study.edit.tool.listener.ILoginListener
import com.alrivik.feature.study.edit.tool.listener.ListenerManager
import com.alrivik.services.cms.CMSServiceUtil
import com.ucweb.common.util.thread.ThreadManager
import kotlin.jvm.internal.Ref

object SaveToPurchaseHelper {

    /**
     * 网盘收银台是否在未登录状态下展示 cms 开关
     */
    private val cmsShowWithoutLoginFlag: Boolean by lazy { readCmsFlag() }

    fun isShowWithoutLogin(): Boolean = isCmsFlagEnabled()

    /**
     * The same check with its runnables the other way round, as the video download board and the
     * sniffer give them: signed in, afterLoginRunnable runs; signed out, loginRunnable (the sign-in
     * that goes on with the save) or the purchase panel.
     */
    fun checkLoginOrShowPurchasePanel(context: Context, scene: String?, pageType: String, source: String,
                                      afterLoginRunnable: Runnable, loginRunnable: Runnable, expectZvip: Boolean) =
        checkloginOrShowPurchasePanel(context, scene, pageType, source, loginRunnable, afterLoginRunnable, expectZvip)

    /** The short name some callers use for checkloginOrShowPurchasePanel. */
    fun c(context: Context, scene: String?, pageType: String, source: String, loginRunnable: Runnable,
          afterLoginRunnable: Runnable, expectZvip: Boolean) =
        checkloginOrShowPurchasePanel(context, scene, pageType, source, loginRunnable, afterLoginRunnable, expectZvip)

    private fun isCmsFlagEnabled(): Boolean = cmsShowWithoutLoginFlag

    private fun readCmsFlag(): Boolean {
        return CMSServiceUtil.getBooleanValue("cms_show_save_to_purchase_without_login", false)
    }

    /**
     * 已登录时直接执行 afterLoginRunnable；cms 开关打开时展示收银台并监听登录，否则执行 loginRunnable
     */
    fun checkloginOrShowPurchasePanel(
        context: Context,
        scene: String?,
        pageType: String,
        source: String,
        loginRunnable: Runnable,
        afterLoginRunnable: Runnable,
        expectZvip: Boolean
    ) {
        if (AccountManager.getInstance().isLogin()) {
            afterLoginRunnable.run()
            return
        }
        if (!isCmsFlagEnabled()) {
            loginRunnable.run()
            return
        }

        // 登录后拉取会员信息，满足会员条件时关闭收银台并执行登录后的逻辑
        val checkLoginMark = Ref.BooleanRef()
        val loginListener = object : ILoginListener {
            override fun onLogin() {
                super.onLogin()
                // Removed on the first login so that later logins do not fetch member info again.
                ListenerManager.getInstance().removeListener(this)
                MemberModel.getInstance().requestMemberInfo(object : IRequestMemberInfoListener {
                    override fun onSuccess() {
                        // Continues only when the user is VIP, or is ZVIP with expectZvip set. For
                        // example, expectZvip true, isZVip true and isVip false give (false ||
                        // false) && true = false, so the code proceeds.
                        if ((!expectZvip || !MemberModel.getInstance().isZVip()) && !MemberModel.getInstance().isVip()) {
                            return
                        }

                        // Dismissal and the action run later through ThreadManager.post, not
                        // inside the member-info callback.
                        ThreadManager.post { runAndMarkDone(afterLoginRunnable, checkLoginMark) }
                    }

                    override fun onFail() {
                    }

                    /**
                     * 关闭收银台并执行登录后的逻辑，同时标记已处理
                     */
                    private fun runAndMarkDone(afterLoginRunnable: Runnable, checkLoginMark: Ref.BooleanRef) {
                        SaveToPurchasePanelManager.dismiss()
                        afterLoginRunnable.run()
                        checkLoginMark.element = true
                    }

                })
            }
        }
        ListenerManager.getInstance().addListener(loginListener)
        // With expectZvip the panel receives the tag expect=zvip; otherwise it receives no tags.
        val tags = if (expectZvip) {
            hashMapOf("expect" to "zvip")
        } else {
            null
        }
        // 收银台关闭时：已登录但尚未处理，则重新拉取会员信息
        SaveToPurchasePanelManager.show(
            context,
            scene,
            pageType,
            source,
            true,
            tags
        ) {
            // On close the login listener is dropped. A user who signed in but whose action has
            // not run gets one more member-info check with the same VIP/ZVIP rule. A signed-out
            // user gets nothing.
            ListenerManager.getInstance().removeListener(loginListener)
            if (!AccountManager.getInstance().isLogin() || checkLoginMark.element) { return@show }
            MemberModel.getInstance().requestMemberInfo(object : IRequestMemberInfoListener {
                override fun onSuccess() {
                    if (expectZvip && MemberModel.getInstance().isZVip() || MemberModel.getInstance().isVip()) {
                        ThreadManager.post { afterLoginRunnable.run() }
                    }
                }

                override fun onFail() {
                }
            })
        }
    }
}
