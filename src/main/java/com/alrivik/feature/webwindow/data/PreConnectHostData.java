package com.alrivik.feature.webwindow.data;

import com.uc.sdk.cms.data.BaseCMSBizData;

/** The remote configuration's list of hosts to connect to ahead of a page (cms_pre_connect_hosts). */
public class PreConnectHostData extends BaseCMSBizData {
}
