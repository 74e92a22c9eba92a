/*
 * Hosts the one-key login fragment in a half-screen activity that slides in from the bottom and is
 * opened through the companion start function from any Activity context. The back button is
 * controlled by the guest info held in LoginManager, so the sheet stays open unless that info
 * allows it to close. showUseFullFunctionDialog offers guest-mode users a bottom dialog:
 * confirming records a trace and closes the activity without logging in, while cancelling records
 * a trace and only dismisses the dialog.
 */
package com.aliyun.tongyi.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.aliyun.midware.iproviders.IAccountHandler
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.guest.GuestInfo
import com.aliyun.tongyi.uikit.widget.dialog.CommonBottomDialog
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bririlin.browser.R

class HalfScreenLoginActivity : TYBaseActivity() {

    companion object {
        /**
         * Does nothing when context is null or not an Activity; otherwise it launches this screen
         * with a slide-in-from-bottom enter animation and no exit animation for the caller.
         */
        fun start(context: Context?) {
            if (context is FragmentActivity || context is Activity) {
                val intent = Intent(context, HalfScreenLoginActivity::class.java)
                (context as Activity).startActivity(intent)
                if (context is Activity) {
                    context.overridePendingTransition(R.anim.slide_in_bottom,0)
                }
            }
        }
    }

    override fun finish() {
        // Passing zero for both animations after finishing removes the exit transition, so the
        // sheet disappears without animating out.
        super.finish()
        overridePendingTransition(0,0)
    }

    override fun onBackPressed() {
        // There is no super call, so back is ignored unless guest info exists and its
        // loginCanClosed flag is true; for example, a null guest info keeps the activity open.
        val guestInfo: GuestInfo? = LoginManager.getGuestInfo()
        if (null != guestInfo) {
            if (guestInfo.loginCanClosed) {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Portrait is locked on every API level except 26, where the requested orientation is left
        // unchanged; it is set before super.onCreate runs.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_half_screen_login)
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one and replacing it again would build a second instance.
        if (savedInstanceState == null){
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, HalfTongYiOneKeyLoginFragment())
                .commit()
        }
    }

    fun showUseFullFunctionDialog() {
        // Returns without showing anything when the account handler is not in guest mode.
        if (!IAccountHandler.getInstance().isGuestMode) return
        val title = "温馨提示"
        val cancelTxt = "我再想想"
        val confirmTxt = "不登录使用"

        val showUseFullFunctionDialog = CommonBottomDialog.newInstance(
            this@HalfScreenLoginActivity,
            title,
            cancelTxt,
            confirmTxt,
            object : CommonBottomDialog.IListener {
                override fun onClickCancel(dialog: CommonBottomDialog) {
                    LoginTracer.traceFullFunctionDialogCancel()
                    dialog.dismiss()
                }

                override fun onClickConfirm(dialog: CommonBottomDialog) {
                    LoginTracer.traceFullFunctionDialogConfirm()
                    dialog.dismiss()
                    finish()
                }

                override fun onShowPopup() {}
                override fun onDismissPopup() {}
            }
        )
        showUseFullFunctionDialog.setContentText("完整产品功能需同意相关协议后登录使用")
        showUseFullFunctionDialog.setCloseable(false)
        showUseFullFunctionDialog.show()
        // The exposure event is sent right after show, once for each call that gets past the
        // guest-mode check.
        UTTrackerHelper.trackExposure(
            "5176.main_login.user_xieyi_wanliu_window.exp",
            "main_login",
            "main_login_user_xieyi_wanliu_window_exp"
        )
    }
}
