package com.alrivik.feature.usercenter.setting;

import android.content.Context;

import com.bririlin.browser.R;
import com.alrivik.ui.prodialog.CommonDialog;
import com.alrivik.ui.prodialog.IDialogOnClickListener;
import com.alrivik.ui.resource.ResHelper;

/**
 * The guide that offers to set up the toolbar's menu (shown once after an upgrade): a question with
 * yes and no; the answer (IProDialog.ID_BUTTON_YES / ID_BUTTON_NO) goes to the button listener and
 * the dialog closes.
 */
public class ToolbarMenuSettingDialog extends CommonDialog {
    /** Told which button was pressed. */
    public interface OnButtonClickListener {
        void onButtonClick(int buttonId);
    }

    public ToolbarMenuSettingDialog(Context context, boolean cancelable) {
        super(context, cancelable);
        setTitleText(ResHelper.getString(R.string.toolbar_menu_guide_title));
        setContentText(ResHelper.getString(R.string.toolbar_menu_guide_content));
        setButtonTexts(ResHelper.getString(R.string.toolbar_menu_guide_yes), ResHelper.getString(R.string.toolbar_menu_guide_no));
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        setOnClickListener((IDialogOnClickListener) (dialog, buttonId, extra) -> {
            if (listener != null) {
                listener.onButtonClick(buttonId);
            }
            return false;
        });
    }
}
