package com.alrivik.feature.incognito;

import android.content.Context;
import android.content.DialogInterface;

import com.alrivik.ui.prodialog.CommonDialog;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.bririlin.browser.R;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

import java.util.function.Consumer;

/** The traceless (incognito) browsing mode: whether it is on, as kept in the preferences. */
public class IncognitoModeModel {
    private static final String KEY_INCOGNITO_MODE = "incognito_mode";
    private static final IncognitoModeModel INSTANCE = new IncognitoModeModel();

    public static IncognitoModeModel getInstance() {
        return INSTANCE;
    }

    public boolean isIncognito() {
        return ProcessSafeSPUtil.getBoolean(KEY_INCOGNITO_MODE, false);
    }

    public void setIncognito(boolean incognito) {
        ProcessSafeSPUtil.putBoolean(KEY_INCOGNITO_MODE, incognito);
    }

    public boolean isIncognitoMode() {
        return isIncognito();
    }

    /**
     * The first switch to the traceless mode first tells what it does: onConfirm runs when the user
     * goes on (yes); no closes the tip and leaves the mode as it was.
     */
    public void showFirstTimeTip(Context context, Consumer<DialogInterface> onConfirm) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setTitleText(ResHelper.getString(R.string.incognito_first_time_title));
        dialog.setContentText(ResHelper.getString(R.string.incognito_first_time_message));
        dialog.setButtonTexts(ResHelper.getString(R.string.incognito_first_time_yes),
                ResHelper.getString(R.string.incognito_first_time_no));
        dialog.setOnClickListener((IProDialog.OnClickListener) (proDialog, id, param) -> {
            if (id == IProDialog.ID_BUTTON_YES) {
                onConfirm.accept(dialog);
            }
            dialog.dismiss();
            return true;
        });
        dialog.show();
    }
}
