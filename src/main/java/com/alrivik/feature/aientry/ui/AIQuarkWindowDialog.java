/*
 * Hosts an AIContentView inside a dialog layer that is shown by sending it through the global
 * message dispatcher. setContentView must come before show: it wraps the view in a new DialogLayer
 * and first dismisses any previous layer that is still showing. show only sends the layer with the
 * show-dialog message. The inner layer reads the outer listener and content view at the moment it
 * shows, so a listener set after setContentView still takes effect.
 */
package com.alrivik.feature.aientry.ui;

import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.aientry.AIDialog;
import com.alrivik.ui.dialoglayer.BaseDialogLayer;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

public class AIQuarkWindowDialog implements AIDialogControl {
    private AIContentView contentView;
    private DialogLayer dialogLayer;
    private AIDialog.DialogInnerListener listener;

    @Override
    public void dismiss() {
        ULog.i("AIDialog", "dismiss dialog window");
        if (dialogLayer != null) {
            dialogLayer.dismiss();
        }
    }

    @Override
    public void setContentView(AIContentView contentView) {
        ULog.e("AIDialog", "set content view " + contentView);
        // Passing the same instance keeps the existing layer instead of rebuilding it.
        if (this.contentView == contentView) {
            return;
        }
        if (dialogLayer != null && dialogLayer.showing) {
            dialogLayer.dismiss();
        }
        this.contentView = contentView;
        dialogLayer = new DialogLayer(contentView);
    }

    @Override
    public void setListener(AIDialog.DialogInnerListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        if (dialogLayer == null) {
            // A missing layer means setContentView was never called, so the call is flagged,
            // logged and ignored.
            Should.fail("init dialog layer first");
            ULog.e("AIDialog", "not show , should init dialog layer first");
            return;
        }
        ULog.i("AIDialog", "send show dialog window");
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_DIALOG_WINDOW, dialogLayer);
    }

    /**
     * An inner class, so it shares the outer listener and contentView fields.
     */
    public class DialogLayer extends BaseDialogLayer {
        private final AIContentView view;
        /**
         * True between show and dismiss; both the dismiss override and the dismiss listener clear
         * it, and setContentView checks it before replacing the layer.
         */
        private boolean showing;

        public DialogLayer(AIContentView view) {
            super(view.getView().getContext());
            this.view = view;
            addNewRow().addView(view.getView());
            // Dismissals reported by the base layer clear the flag and notify the outer listener,
            // passing null.
            setOnDismissListener(dialogLayer -> {
                ULog.i("AIDialog", "DialogLayer.onDismiss");
                showing = false;
                if (listener != null) {
                    listener.onDismiss(null);
                }
            });
        }

        @Override
        public void dismiss() {
            ULog.i("AIDialog", "DialogLayer.dismiss");
            showing = false;
            super.dismiss();
            // Notifies the content view this layer was built with.
            view.onDismiss();
        }

        @Override
        public void show() {
            ULog.i("AIDialog", "DialogLayer.show");
            showing = true;
            // The listener is attached and onShow is called before the base show, so the content
            // is wired up before it appears; the outer listener is told last.
            contentView.setListener(listener);
            contentView.onShow();
            super.show();
            if (listener != null) {
                listener.onShow();
            }
        }
    }
}
