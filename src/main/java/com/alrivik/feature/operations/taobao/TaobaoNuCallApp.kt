package com.alrivik.feature.operations.taobao

import com.alrivik.services.cms.CMSServiceUtil

/** Whether an operation's button may open its task's app (the remote switch, on by default); else it opens the task's page. */
fun isCallAppEnabled(): Boolean = CMSServiceUtil.getBooleanConfig("cms_taobao_nu_call_app_enable", true)
