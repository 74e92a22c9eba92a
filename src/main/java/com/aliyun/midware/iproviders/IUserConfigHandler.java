package com.aliyun.midware.iproviders;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The user's settings as the modules read them, served by the app through the router.
 */
public interface IUserConfigHandler extends IProvider {

    /** The code of the voice that reads answers aloud, or null when none is known yet. */
    String getVoiceConfigCode();

    /** Looks up the implementation through ARouter by its interface type. */
    static IUserConfigHandler getInstance() {
        return ARouter.getInstance().navigation(IUserConfigHandler.class);
    }
}
