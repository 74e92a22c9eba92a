/*
 * Callback that receives the cloud drive dialog when it is clicked.
 */
package com.alrivik.feature.clouddrive.saveto;

import com.alrivik.feature.clouddrive.dialog.CloudDriveDialog;

public interface TriggerDialogClickListener {
    void onClick(CloudDriveDialog dialog);
}
