package com.alrivik.feature.useragent;

/**
 * The user agent choice: SHOW_UA_DIALOG's sender hands it a callback that hears how the choice
 * ended.
 */
public class UAController {

    /** Hears the user agent dialog's end: cancelled, or the type changed from the old to the new. */
    public interface IUASettingCallBack {
        void onCancel();

        void onUAChange(int oldUAType, int newUAType);
    }
}
