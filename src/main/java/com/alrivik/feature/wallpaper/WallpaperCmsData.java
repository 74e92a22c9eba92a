/*
 * CMS business entry whose file_url WallpaperDataHelper joins to the image pack save path, bound
 * by fastjson from the key file_url.
 */
package com.alrivik.feature.wallpaper;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

public class WallpaperCmsData extends BaseCMSBizData {

    @JSONField(name = "file_url")
    public String file_url;
}
