package com.alrivik.feature.clouddrive.dialog;

/** The settings of the cloud drive's dialogs. */
public class CloudDriveDialogConfig {
    /** The member's benefits bar at a dialog's top: its tip, its smaller tip and its action's text. */
    public static class CloudDialogHeaderData {
        public String mainTip;
        public String subTip;
        public String actionText;

        public CloudDialogHeaderData(String mainTip, String subTip, String actionText) {
            this.mainTip = mainTip;
            this.subTip = subTip;
            this.actionText = actionText;
        }
    }
}
