/*
 * Service that shares a mini-game from a given activity.
 */
package com.uc.minigame.base.service;

import android.app.Activity;

import com.uc.minigame.model.MiniGameInfo;

public interface IGameShareService extends IService {
    void doShare(Activity activity, MiniGameInfo miniGameInfo);
}
