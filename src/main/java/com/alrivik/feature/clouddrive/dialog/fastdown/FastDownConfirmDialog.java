/*
 * Asks the user to confirm before a download task is restarted for high-speed download, but only
 * once the task's progress reaches a configured threshold; below it the restart callback runs at
 * once. showConfirmDialog is the entry point: it closes any dialog it showed earlier, builds a new
 * one, sends yes/no clicks to onConfirmClick and keeps the new dialog in the static currentDialog.
 * Each method first asks InstrumentAPI.support whether its id is supported for $surgeonFlag; if so
 * it hands its arguments to surgeon$dispatch and skips its own body.
 */
package com.alrivik.feature.clouddrive.dialog.fastdown;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.feature.downloadpage.normaldownload.model.QuarkDownloadTaskWrapper;
import com.alrivik.feature.webwindow.WebPageStatDef;
import com.alrivik.main.OrientationHelper;
import com.alrivik.ui.prodialog.BaseProDialog;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.resource.ResHelper;

import java.lang.ref.WeakReference;
import java.util.Map;

public class FastDownConfirmDialog extends BaseProDialog {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Holds the dialog last shown by showConfirmDialog only weakly, so this static field does not
     * keep the dialog or its Context reachable; dismissCurrent reads it and clears it.
     */
    private static WeakReference<FastDownConfirmDialog> currentDialog;

    static {
        ReportUtil.addClassCallTime(1537487788);
    }

    public FastDownConfirmDialog(Context context) {
        super(context);
        // Only in landscape is the dialog centred with rounded
        // bottom corners.
        if (OrientationHelper.isLandscape()) {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
            setBottomRadiusEnable(true);
        }
        addNewRow().addTitle("提示");
        // The message row gets 30dp at each side and below, and 20dp above the text.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ResHelper.dpToPxI(30.0f);
        layoutParams.rightMargin = ResHelper.dpToPxI(30.0f);
        layoutParams.topMargin = ResHelper.dpToPxI(20.0f);
        layoutParams.bottomMargin = ResHelper.dpToPxI(30.0f);
        addNewRow().addMessage("开启高速下载，将重启一个新的下载任务，是否继续？", layoutParams);
        addNewRow().addYesNoButton("继续开启", "取消");
        // getButtonLayoutParams zeroes the buttons' top and bottom margins, so this extra row,
        // added after the buttons, is what leaves 30dp of space under them.
        addTopSpacing(ResHelper.dpToPxI(30.0f));
    }

    private void addTopSpacing(int topMargin) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(topMargin)});
            return;
        }
        // Nothing is added to this row, so only its top margin of topMargin pixels takes up space.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = topMargin;
        addNewRow(16, layoutParams);
    }

    @Override
    protected int getDialogWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Integer) surgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        // In landscape the width is a fixed 375dp whatever the screen size; in portrait the base
        // class decides.
        if (OrientationHelper.isLandscape()) {
            return ResHelper.dpToPxI(375.0f);
        }
        return super.getDialogWidth();
    }

    @Override
    protected LinearLayout.LayoutParams getButtonLayoutParams(int leftMargin, int rightMargin) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (LinearLayout.LayoutParams) surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(leftMargin), Integer.valueOf(rightMargin)});
        }
        // Starts from the base class params so the left and right margins passed in still apply;
        // only the vertical margins are cleared.
        LinearLayout.LayoutParams buttonLayoutParams = super.getButtonLayoutParams(leftMargin, rightMargin);
        buttonLayoutParams.topMargin = 0;
        buttonLayoutParams.bottomMargin = 0;
        return buttonLayoutParams;
    }

    private static void dismissCurrent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[0]);
            return;
        }
        WeakReference<FastDownConfirmDialog> weakReference = currentDialog;
        if (weakReference == null) {
            return;
        }
        FastDownConfirmDialog fastDownConfirmDialog = weakReference.get();
        if (fastDownConfirmDialog != null && fastDownConfirmDialog.isShowing()) {
            fastDownConfirmDialog.dismiss();
        }
        // Cleared even when the dialog was already gone or collected, so a later call never acts
        // on a stale reference.
        currentDialog = null;
    }

    public static void showConfirmDialog(Context context, QuarkDownloadTaskWrapper quarkDownloadTaskWrapper, Runnable runnable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{context, quarkDownloadTaskWrapper, runnable});
            return;
        }
        // Below the configured progress threshold the task restarts without asking
        if (((int) (quarkDownloadTaskWrapper.getProgress() * 100.0f)) < CloudDriveEntranceConfig.getFastDownRestartConfirmProgress()) {
            runnable.run();
            return;
        }
        // Closes any dialog this method showed before, so repeated calls do not stack dialogs.
        dismissCurrent();
        FastDownConfirmDialog fastDownConfirmDialog = new FastDownConfirmDialog(context);
        fastDownConfirmDialog.setOnClickListener((IProDialog.OnClickListener) (dialog, which, extra) -> onConfirmClick(runnable, quarkDownloadTaskWrapper, dialog, which, extra));
        fastDownConfirmDialog.show();
        currentDialog = new WeakReference<>(fastDownConfirmDialog);
        StatAgent.exposure(WebPageStatDef.FAST_DOWN_RESTART_NOTICE_SHOW, quarkDownloadTaskWrapper.getStatParams());
    }

    private static boolean onConfirmClick(Runnable runnable, QuarkDownloadTaskWrapper quarkDownloadTaskWrapper, IProDialog iProDialog, int i, Object obj) {
        // Yes runs the restart callback first and then reports a click tagged "continue"; No only
        // reports "cancel" and does not run the callback. Every branch, including ids that match
        // neither button, returns false.
        if (i == IProDialog.ID_BUTTON_YES) {
            runnable.run();
            Map<String, String> statParams = quarkDownloadTaskWrapper.getStatParams();
            statParams.put("button_name", "continue");
            StatAgent.click(WebPageStatDef.FAST_DOWN_RESTART_NOTICE_CLICK, statParams);
            return false;
        } else if (i == IProDialog.ID_BUTTON_NO) {
            Map<String, String> statParams2 = quarkDownloadTaskWrapper.getStatParams();
            statParams2.put("button_name", "cancel");
            StatAgent.click(WebPageStatDef.FAST_DOWN_RESTART_NOTICE_CLICK, statParams2);
            return false;
        } else {
            return false;
        }
    }
}
