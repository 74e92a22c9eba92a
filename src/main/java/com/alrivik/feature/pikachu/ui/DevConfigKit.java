/*
 * Adds an entry to the debug tool panel that closes the panel and asks the app, by message, to
 * show the developer options menu.
 */
package com.alrivik.feature.pikachu.ui;

import android.content.Context;

import com.bririlin.browser.R;
import com.uc.utest.pikachukit.kit.IKit;
import com.uc.utest.pikachukit.ui.base.KitViewManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

public class DevConfigKit implements IKit {
    @Override
    public int getCategory() {
        return 0;
    }

    @Override
    public int getIcon() {
        return R.drawable.pkc_sys_info;
    }

    @Override
    public int getName() {
        return R.string.developer_option_window_title_debug;
    }

    /**
     * Nothing is set up at app start.
     */
    @Override
    public void onAppInit(Context context) {

    }

    @Override
    public void onClick(Context context) {
        // The floating panel is detached first, then the asynchronous message opens the menu.
        KitViewManager.getInstance().detachToolPanel();
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_DEBUG_MODEL_NEXT_MENU, null);
    }
}
