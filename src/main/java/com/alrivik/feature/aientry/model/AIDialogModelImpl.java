/*
 * Supplies dialog data for a content type by passing the type's value to the shared CMS model
 * instance taken when this object is built.
 */
package com.alrivik.feature.aientry.model;

import androidx.annotation.NonNull;

import com.alrivik.feature.aientry.AIDialog;

public class AIDialogModelImpl implements AIDialogModel {

    private final AIDialogCMSModel cmsModel = AIDialogCMSModel.getInstance();

    @Override
    public AIDialogData getDialogData(@NonNull AIDialog.ContentType contentType) {
        return cmsModel.getDialogData(contentType.getValue());
    }
}
