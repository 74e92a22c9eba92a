/*
 * Supplies a hard-coded display label as the default mini program name, the same for every call
 * and independent of any input.
 */
package com.uc.miniprogram.serviceimpl;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.base.service.IMiniProgramInfoService;

public class DefaultMiniProgramInfoService implements IMiniProgramInfoService {

    static {
        ReportUtil.addClassCallTime(1173790357);
        ReportUtil.addClassCallTime(451109225);
    }

    @Override
    public String getDefaultName() {
        return "UC小程序";
    }
}
