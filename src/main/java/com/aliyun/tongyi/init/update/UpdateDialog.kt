/*
 * Shows the update library's confirmation prompt as a two-button dialog on the app's current top
 * activity, posted to the main looper with a 5000 ms delay. The title and button labels come from
 * the UserAction and fall back to string resources when they are null or empty. The left button
 * reports onCancel and the right button reports onConfirm. If no usable activity exists when the
 * delayed task runs, onCancel is reported at once and no dialog is shown.
 */
package com.aliyun.tongyi.init.update

import android.content.DialogInterface
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.taobao.update.adapter.UIConfirm
import com.taobao.update.adapter.UserAction

class UpdateDialog : UIConfirm {

    /**
     * Returns a unless TextUtils.isEmpty treats it as empty, in which case b is used; for example
     * getText("", "OK") gives "OK".
     */
    private fun getText(a: String, b: String): String {
        return if (TextUtils.isEmpty(a)) {
           b
        } else a
    }

    override fun alertForConfirm(content: String?, userAction: UserAction?) {
        MainLooper.getInstance().postDelayed({
            val activity =
                QianWenApplication.getInstance().topActivity
            // showNow needs supportFragmentManager, which only an AppCompatActivity provides, so
            // any other state cancels; the caller still gets a result either way.
            if (activity == null || activity.isFinishing || activity !is AppCompatActivity) {
                userAction?.onCancel()
                return@postDelayed
            }
            // Each label has two fallbacks: a null text skips the let and ?: supplies the
            // resource, and an empty text reaches getText, which returns the same resource.
            TYGeneralCommonDialog.Instance.create(
                activity, userAction?.titleText?.let { getText(it, activity.getString(R.string.action_tip)) } ?: activity.getString(R.string.action_tip),
                TYGeneralCommonDialog.ContentViewType.TEXT.ordinal,
                content,
                userAction?.cancelText?.let { getText(it, activity.getString(R.string.action_cancel)) } ?: activity.getString(R.string.action_cancel),
                null,
                userAction?.confirmText?.let { getText(it, activity.getString(R.string.action_ok)) } ?: activity.getString(R.string.action_ok),
                object : TYGeneralCommonDialog.DialogListener() {
                    override fun buttonLClick(dialog: DialogInterface?) {
                        super.buttonLClick(dialog)
                        userAction?.onCancel()
                    }

                    // The right button is the confirm action and uses the WARNING background set
                    // below.
                    override fun buttonRClick(dialog: DialogInterface?) {
                        super.buttonRClick(dialog)
                        userAction?.onConfirm()
                    }
                }).apply {
                setBtnLTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WEAKENING_LIGHT_BLUE.ordinal)
                setBtnRTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WARNING.ordinal)
            }.showNow(activity.supportFragmentManager, "showUpdateDialog")
        }, 5000)
    }
}
