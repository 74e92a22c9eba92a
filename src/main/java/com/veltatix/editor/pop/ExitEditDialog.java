/*
 * A bottom-anchored confirmation dialog asking whether to leave editing. Layout and views are
 * built in onCreate, which runs when the dialog is first shown, so the button fields stay null
 * until then. The cancel and confirm buttons each report the choice to an optional listener and
 * then dismiss. A back-key cancel closes the dialog without calling the listener, since only the
 * two button handlers call it.
 */
package com.veltatix.editor.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.veltatix.base.utils.CommonUtils;
import com.veltatix.base.utils.SizeUtils;
import com.bririlin.browser.R;

/**
 *
 *  exit edit dialog
 */
public class ExitEditDialog extends Dialog {

    /**
     * Both fields are assigned in initViews and only used after it, by setListeners.
     */
    private TextView cancelView;
    private TextView confirmView;
    private OnEventListener eventListener;

    public ExitEditDialog(@NonNull Context context) {
        super(context, R.style.dialog_fragment);
    }

    /**
     * The listener is told first and the dialog dismissed after, so the callback runs while the
     * dialog is still showing; onDismiss(false) means cancel and onDismiss(true) means confirm.
     */
    private void setListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eventListener != null) {
                    eventListener.onDismiss(false);
                }
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eventListener != null) {
                    eventListener.onDismiss(true);
                }
                dismiss();
            }
        });
    }

    /**
     * The root gets a drawable with two 25dp corners and two square ones; the buttons then share a
     * 15dp radius, reusing the same variable.
     */
    private void initViews(View root) {
        int radius = SizeUtils.dp2px(25);
        root.setBackground(CommonUtils.getCornersDrawable(radius, radius, 0, 0, getContext().getResources().getColor(R.color.white_99)));
        cancelView = (TextView) root.findViewById(R.id.tv_cancel);
        radius = SizeUtils.dp2px(15);
        cancelView.setBackground(CommonUtils.getRadiusDrawable(radius, getContext().getResources().getColor(R.color.color_f4f4f4)));
        confirmView = (TextView) root.findViewById(R.id.tv_confirm);
        confirmView.setBackground(CommonUtils.getRadiusDrawable(radius, getContext().getResources().getColor(R.color.color_0d53ff)));
    }

    /**
     * Can be called before or after show, since the click handlers read the field only when
     * tapped.
     */
    public void setEventListener(OnEventListener listener) {
        eventListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_exit_edit, null);
        Window window = getWindow();
        if (window != null) {
            // Clearing the decor padding and setting MATCH_PARENT width lets the sheet span the
            // full screen width at the bottom instead of sitting inset.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        setContentView(view);
        // initViews must follow setContentView and come before setListeners, because setListeners
        // uses the views it assigns.
        initViews(view);
        // Touching outside does not close the dialog, but the back key still can, because it stays
        // cancelable.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setListeners();
    }

    public interface OnEventListener {
        void onDismiss(boolean isConfirm);
    }
}
