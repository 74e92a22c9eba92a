/*
 * Shows the personal-center login agreement as a dialog, letting PersonalLoginHelper fill its view
 * after construction and sizing its width by screen orientation.
 */
package com.alrivik.feature.personal.login.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bririlin.browser.R;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.feature.personal.login.PersonalLoginHelper;
import com.alrivik.ui.prodialog.CommonDialog;
import com.alrivik.ui.resource.ResHelper;

/**
 * 用于展示个人中心登录协议弹窗
 */
public class AgreementDialog extends CommonDialog {
    /**
     * Each constructor passes its options to CommonDialog first, so the dialog view exists before
     * PersonalLoginHelper fills it.
     */
    public AgreementDialog(Context context) {
        super(context);
        PersonalLoginHelper.initDialogView(context, getDialogView());
    }

    public AgreementDialog(Context context, boolean cancelable) {
        super(context, cancelable);
        PersonalLoginHelper.initDialogView(context, getDialogView());
    }

    public AgreementDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
        super(context, cancelable, canceledOnTouchOutside);
        PersonalLoginHelper.initDialogView(context, getDialogView());
    }

    /**
     * Portrait screens get full width; landscape uses a fixed width from resources. The cast
     * requires the dialog's context field to hold an Activity.
     */
    @Override
    protected int getDialogWidth() {
        if (SystemInfo.INSTANCE.isScreenPortrait((Activity) mContext)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            return ResHelper.getDimenInt(R.dimen.landscape_screen_dialog_width);
        }
    }
}
