/*
 * Default share service whose doShare ignores both the activity and the program info and does
 * nothing, so any share request routed through it has no effect.
 */
package com.uc.miniprogram.serviceimpl;

import android.app.Activity;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.base.service.IShareService;
import com.uc.miniprogram.model.MiniProgramInfo;

public class ShareService implements IShareService {

    private static final String TAG = "GameShareService";

    static {
        ReportUtil.addClassCallTime(88456224);
        ReportUtil.addClassCallTime(1154463787);
    }

    @Override
    public void doShare(Activity activity, MiniProgramInfo miniProgramInfo) {
    }
}
