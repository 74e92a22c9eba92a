/*
 * Maps a CMS config holding a function switch kept as a string and an integer timeout; the timeout
 * stays 0 when its key is absent.
 */
package com.alrivik.feature.navigation.cms.data;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class NaviIconUpdateData extends BaseCMSBizData {

    @JSONField(name = "func_switch")
    public String funcSwitch;

    @JSONField(name = "func_timeout")
    public int funcTimeout;
}
