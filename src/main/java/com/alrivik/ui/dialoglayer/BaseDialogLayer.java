package com.alrivik.ui.dialoglayer;

import android.content.Context;
import android.widget.TextView;

import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.prodialog.BaseProDialog;
import com.alrivik.ui.prodialog.DialogButton;

/**
 * A row-built dialog opened over a window of the browser's stack (the window it belongs to), with
 * its yes and no buttons' colours set by the caller.
 */
public class BaseDialogLayer extends BaseProDialog {
    protected final AbsWindow mHostWindow;

    public BaseDialogLayer(Context context, AbsWindow hostWindow) {
        super(context);
        mHostWindow = hostWindow;
    }

    public void setYesButtonTextColor(int color) {
        TextView yes = getYesButton();
        if (yes != null) {
            yes.setTextColor(color);
        }
    }

    /** The yes button's background colour, and its colour while pressed. */
    public void setYesButtonBackground(int normalColor, int pressedColor) {
        TextView yes = getYesButton();
        if (yes instanceof DialogButton) {
            ((DialogButton) yes).setBackgroundColor(normalColor, pressedColor);
        }
    }

    @Override
    public DialogButton getNoButton() {
        return (DialogButton) findViewById(ID_BUTTON_NO);
    }

    /** The layer's colour behind the dialog's panel. */
    public void setBackgroundColor(int color) {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(color));
        }
    }
}
