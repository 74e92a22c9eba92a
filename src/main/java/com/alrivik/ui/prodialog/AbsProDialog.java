package com.alrivik.ui.prodialog;

import android.app.Dialog;
import android.content.Context;

import com.alrivik.ui.resource.ResHelper;
import com.bririlin.browser.R;

/** The dialogs' base: the default texts of their yes and no buttons. */
public abstract class AbsProDialog extends Dialog implements IProDialog {
    public static final String YES_TEXT = ResHelper.getString(R.string.pro_dialog_yes);
    public static final String NO_TEXT = ResHelper.getString(R.string.pro_dialog_no);

    protected AbsProDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
