/*
 * Implements the dialog control contract with empty methods, so no call on it has any effect.
 */
package com.alrivik.feature.aientry.ui;

import com.alrivik.feature.aientry.AIDialog;

public class AISystemDialog implements AIDialogControl {
    @Override
    public void dismiss() {

    }

    @Override
    public void setContentView(AIContentView contentView) {

    }

    @Override
    public void setListener(AIDialog.DialogInnerListener listener) {

    }

    @Override
    public void show() {

    }
}
