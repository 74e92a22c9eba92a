/*
 * Builds and shows a two-row confirmation dialog, with the message text above a yes/no button row,
 * and runs the given Runnable when yes is clicked. The padding constants are in dp and are
 * converted to pixels for the current context.
 */
package com.alrivik.feature.lightapp;

import android.content.Context;
import android.widget.TextView;

import com.bririlin.browser.R;
import com.alrivik.ui.prodialog.BaseProDialog;
import com.alrivik.ui.prodialog.IDialogOnClickListener;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.resource.ResHelper;

public class OfflineHelper {
    /**
     * TextView.setTextSize(float) reads this value as sp.
     */
    private static final float TEXT_SIZE_BODY = 14f;
    private static final float PADDING_HORIZONTAL = 23;
    private static final float PADDING_TOP = 34;

    public static void showOfflineDialog(Context context, String content, final Runnable onConfirm) {
        BaseProDialog dialog = new BaseProDialog(context);
        TextView textView = new TextView(context);
        int paddingH = ResHelper.convertDipToPixels(context, PADDING_HORIZONTAL);
        int paddingTop = ResHelper.convertDipToPixels(context, PADDING_TOP);
        // There is no bottom padding because the button row sits directly below the text.
        textView.setPadding(paddingH, paddingTop, paddingH, 0);
        textView.setTextColor(ResHelper.getColor("default_maintext_gray"));
        textView.setText(content);
        // No extra spacing is added; lines are spaced at 1.3 times their height.
        textView.setLineSpacing(0f, 1.3f);
        textView.setTextSize(TEXT_SIZE_BODY);
        dialog.setOnClickListener(new IDialogOnClickListener() {
            @Override
            public boolean onDialogClick(IProDialog dialog, int button, Object args) {
                // Only the yes button runs onConfirm; the no button and any other id do nothing
                // here.
                if (button == IProDialog.ID_BUTTON_YES) {
                    onConfirm.run();
                }
                return false;
            }
        });
        dialog.addNewRow().addView(textView);
        dialog.addNewRow().addYesNoButton();
        dialog.getYesButton().setText(ResHelper.getString(R.string.lightapp_offline_dlg_yesbutton_text));
        dialog.getNoButton().setText(ResHelper.getString(R.string.lightapp_offline_dlg_nobutton_text));
        dialog.show();
    }
}
