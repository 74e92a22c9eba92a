/*
 * Plain holder that fastjson fills from a CMS item: "sources" becomes the list of allowed source
 * prefixes and "file_url" the address of the package of allowed url prefixes.
 */
package com.alrivik.feature.navigation.authority.cms;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.ArrayList;

public class AddNavigationAuthCMSData extends BaseCMSBizData {

    @JSONField(name = "sources")
    public ArrayList sources;

    @JSONField(name = "file_url")
    public String fileurl;

    public String getFileurl() {
        return fileurl;
    }

    public ArrayList getSources() {
        return sources;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public void setSources(ArrayList sources) {
        this.sources = sources;
    }
}
