/*
 * Contract for dialog content: the host binds data, sets the tap listener, embeds the returned
 * View and reports show and dismiss to it.
 */
package com.alrivik.feature.aientry.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.alrivik.feature.aientry.AIDialog;
import com.alrivik.feature.aientry.model.AIDialogData;

public interface AIContentView {

    void bindData(@NonNull AIDialogData data);

    void setListener(AIDialog.DialogInnerListener listener);

    View getView();

    void onDismiss();

    void onShow();
}
