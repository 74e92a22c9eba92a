/*
 * Callback contract for reacting to account login and logout events.
 */
package com.uc.miniprogram.account;

import com.uc.base.module.watcher.IWatcher;

public interface IMiniProgramAccountStatusWatcher extends IWatcher {
    void onAccountLogout();

    void onAccountLogin();
}
