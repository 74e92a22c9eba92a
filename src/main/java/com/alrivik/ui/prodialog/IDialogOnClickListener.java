package com.alrivik.ui.prodialog;

/**
 * Told which of a dialog's buttons was tapped (IProDialog.ID_BUTTON_YES ...), with its extra.
 * Returning true keeps the dialog open (the listener handled it); false lets the dialog close.
 */
public interface IDialogOnClickListener {
    boolean onDialogClick(IProDialog dialog, int buttonId, Object extra);
}
