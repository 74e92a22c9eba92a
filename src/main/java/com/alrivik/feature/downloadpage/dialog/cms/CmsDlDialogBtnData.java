package com.alrivik.feature.downloadpage.dialog.cms;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

/** One button of the download dialog as the remote setup ("download_dialog_buttons_setup") gives it: for which resource type and which button. */
public class CmsDlDialogBtnData extends BaseCMSBizData {
    @JSONField(name = "resource_type")
    public String resourceType;

    @JSONField(name = "button_type")
    public String buttonType;
}
