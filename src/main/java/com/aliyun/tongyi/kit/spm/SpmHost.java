/*
 * Contract for a host that supplies a page's spm values, arguments and name, any of them possibly
 * null.
 */
package com.aliyun.tongyi.kit.spm;

import androidx.annotation.Nullable;

import java.util.Map;

public interface SpmHost {
    @Nullable
    String getPageSpmCnt();

    @Nullable
    String getPageSpmCntHeader();

    @Nullable
    Map<String, String> getPageArgs();

    @Nullable
    String getPageName();
}
