/*
 * Contract for a dialog host that takes a content view and a listener, then shows or dismisses it.
 */
package com.alrivik.feature.aientry.ui;

import com.alrivik.feature.aientry.AIDialog;

public interface AIDialogControl {

    void dismiss();

    void setContentView(AIContentView contentView);

    void setListener(AIDialog.DialogInnerListener listener);

    void show();
}
