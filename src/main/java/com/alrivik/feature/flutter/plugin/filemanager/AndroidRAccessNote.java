/*
 * Shows a one-button notice dialog and reports its exposure and click through StatAgent, using the
 * UtControlEvent the caller passes in. show builds the dialog only when shouldShowNote returns
 * true, and the local body of shouldShowNote returns false. Only the surgeon dispatch can change
 * that answer. The last dialog shown is kept in a static field, so a newer show replaces it.
 */
package com.alrivik.feature.flutter.plugin.filemanager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.prodialog.OneButtonWithTwoTextDialog;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;

/**
 * Android 11 数据访问提示弹窗
 */
public class AndroidRAccessNote {

    private static transient ISurgeon $surgeonFlag;

    private static final String KEY_FIRST_SHOW_NOTE = "FIRST SHOW NOTE";

    /**
     * Holds the dialog shown most recently. It is not cleared when the button dismisses the
     * dialog, so show checks isShowing before dismissing it.
     */
    private static OneButtonWithTwoTextDialog dialog = null;

    static {
        ReportUtil.addClassCallTime(1901076821);
    }

    /**
     * 是否展示该弹窗，当前始终不展示
     */
    public static boolean shouldShowNote() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[0])).booleanValue();
        }
        return false;
    }

    public static void show(UtControlEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{event});
        } else if (!shouldShowNote()) {
        } else {
            // The flag under KEY_FIRST_SHOW_NOTE is written as false every time the dialog is
            // shown, not only the first time.
            SharedPreferencesUtil.setBoolean(KEY_FIRST_SHOW_NOTE, false);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            OneButtonWithTwoTextDialog realDialog = new OneButtonWithTwoTextDialog(ContextManager.getContext());
            realDialog.setDialogType(3);
            realDialog.setTitleText(ResHelper.getString(R.string.android_data_note_title));
            realDialog.setMessageText(ResHelper.getString(R.string.android_data_note_message));
            realDialog.setButtonText(ResHelper.getString(R.string.android_data_note_button));
            // The click handler reports the same event passed to show, so exposure and click are
            // recorded against one event.
            realDialog.setOnClickListener((IProDialog.OnClickListener) (proDialog, which, object) -> onDialogButtonClick(event, proDialog, which, object));
            realDialog.show();
            dialog = realDialog;
            if (event != null) {
                StatAgent.onExposure(event);
            }
        }
    }

    /**
     * Always dismisses and returns false. When event is null, only the dismiss happens.
     */
    private static boolean onDialogButtonClick(UtControlEvent event, IProDialog proDialog, int which, Object object) {
        if (event != null) {
            StatAgent.onClick(event);
        }
        proDialog.dismiss();
        return false;
    }
}
