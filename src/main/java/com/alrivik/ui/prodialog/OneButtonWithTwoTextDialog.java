package com.alrivik.ui.prodialog;

import android.content.Context;
import android.view.View;

/**
 * A note dialog: a title, a message and one button across the panel (the common dialog without its
 * no button). A tap on the button tells the listener ID_MAIN_BUTTON.
 */
public class OneButtonWithTwoTextDialog extends CommonDialog {
    public static final int ID_MAIN_BUTTON = ID_BUTTON_YES;

    public OneButtonWithTwoTextDialog(Context context) {
        super(context);
        getNoButton().setVisibility(View.GONE);
    }

    public void setMessageText(CharSequence message) {
        setContentText(message);
    }

    public void setButtonText(CharSequence text) {
        getYesButton().setText(text);
    }
}
