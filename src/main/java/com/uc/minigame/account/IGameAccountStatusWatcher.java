/*
 * Watcher callback contract for a game account logging in and logging out.
 */
package com.uc.minigame.account;

import com.uc.base.module.watcher.IWatcher;

public interface IGameAccountStatusWatcher extends IWatcher {
    void onAccountLogin();

    void onAccountLogout();
}
