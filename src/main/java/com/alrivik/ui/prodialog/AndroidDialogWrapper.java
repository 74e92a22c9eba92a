package com.alrivik.ui.prodialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain Android dialog of the browser's own look (a dialog whose content and window the page
 * sets up itself), as opposed to the pro dialog's rows of title, text and buttons.
 */
public class AndroidDialogWrapper extends Dialog {

    public AndroidDialogWrapper(Context context) {
        super(context);
    }

    public AndroidDialogWrapper(Context context, int themeResId) {
        super(context, themeResId);
    }
}
