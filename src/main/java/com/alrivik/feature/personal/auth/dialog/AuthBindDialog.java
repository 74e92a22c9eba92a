/*
 * Auth bind dialog that keeps all of CommonDialog's behaviour and its three constructors, and
 * changes only the width. In portrait it returns -1, and in landscape a fixed dimension resource.
 */
package com.alrivik.feature.personal.auth.dialog;

import android.app.Activity;
import android.content.Context;

import com.bririlin.browser.R;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.ui.prodialog.CommonDialog;
import com.alrivik.ui.resource.ResHelper;

public class AuthBindDialog extends CommonDialog {


    public AuthBindDialog(Context context) {
        super(context);
    }

    public AuthBindDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    public AuthBindDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
        super(context, cancelable, canceledOnTouchOutside);
    }

    @Override
    protected int getDialogWidth() {
        // mContext is cast to Activity, so the dialog must be built with an Activity context or
        // this throws ClassCastException. The landscape width is read in pixels from
        // landscape_screen_dialog_width.
        if (SystemInfo.INSTANCE.isScreenPortrait((Activity) mContext)) {
            return -1;
        }
        return ResHelper.getDimensionPixelSize(R.dimen.landscape_screen_dialog_width);
    }
}
