package com.alrivik.ui.prodialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A dialog built row by row: addNewRow starts a row, and the add calls after it fill that row
 * (a title, a message, views, buttons). Each button carries an id that its listener is told.
 */
public interface IProDialog {
    int ID_BUTTON_YES = 2147377153;
    int ID_BUTTON_NO = 2147377154;
    int ID_TITLE = 2147377155;
    int ID_CLOSE_ICON = 2147377156;
    int ID_TITLE_RIGHT_BUTTON = 2147377157;
    int ID_USER_NAME = 2147377158;
    int ID_PASSWORD = 2147377159;

    /** The older form of IDialogOnClickListener: true keeps the dialog open. */
    interface OnClickListener {
        boolean onClick(IProDialog dialog, int id, Object dataObj);
    }

    /** Told of a command (cmd) that a dialog's part (id) sends. */
    interface OnCmdListener {
        void onCmd(IProDialog dialog, int id, int cmd, Object obj);
    }

    IProDialog addNewRow();

    IProDialog addNewRow(int gravity);

    IProDialog addNewRow(int gravity, ViewGroup.LayoutParams params);

    IProDialog addView(View view);

    IProDialog addView(View view, ViewGroup.LayoutParams params);

    IProDialog addTitle(CharSequence title);

    IProDialog addTitleWithCloseIcon(CharSequence title);

    IProDialog addTitleWithRightButton(CharSequence title, CharSequence buttonText);

    IProDialog addMessage(CharSequence message);

    IProDialog addMessage(CharSequence message, ViewGroup.LayoutParams params);

    IProDialog addYesButton();

    IProDialog addYesButton(CharSequence text);

    IProDialog addNoButton();

    IProDialog addNoButton(CharSequence text);

    IProDialog addYesNoButton();

    IProDialog addYesNoButton(CharSequence yesText, CharSequence noText);

    IProDialog addYesNoButton(CharSequence yesText, CharSequence noText, ViewGroup.LayoutParams params);

    IProDialog addButton(CharSequence text, int id);

    IProDialog addButton(CharSequence text, int id, ViewGroup.LayoutParams params);

    /** The no button, then the yes button, side by side, each laid out with its own params. */
    default IProDialog addYesNoButton(CharSequence yesText, CharSequence noText, ViewGroup.LayoutParams yesParams,
            ViewGroup.LayoutParams noParams) {
        addButton(noText, ID_BUTTON_NO, noParams);
        return addButton(yesText, ID_BUTTON_YES, yesParams);
    }

    IProDialog addBlankRow();

    void setOnClickListener(IDialogOnClickListener listener);

    void setOnClickListener(OnClickListener listener);

    void setOnCmdListener(OnCmdListener listener);

    /** Shows the soft keyboard where it is hidden, hides it where it shows (for a dialog's text fields). */
    default void toggleSoftKeyboard() {
        android.view.inputmethod.InputMethodManager manager = (android.view.inputmethod.InputMethodManager)
                com.ucweb.common.util.ContextManager.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.toggleSoftInput(android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    <T extends View> T findViewById(int id);

    /** The yes button (ID_BUTTON_YES); null in a dialog without one. */
    default TextView getYesButton() {
        return findViewById(ID_BUTTON_YES);
    }

    void show();

    void dismiss();

    boolean isShowing();

    /** The no button (ID_BUTTON_NO); null in a dialog without one. */
    default TextView getNoButton() {
        return findViewById(ID_BUTTON_NO);
    }
}
