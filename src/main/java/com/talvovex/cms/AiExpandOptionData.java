package com.talvovex.cms;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

/**
 * One shape choice of the AI studio's "AI扩图" page (CMS "as_expand_option_config"): its id, title
 * (a ratio such as "9:16"), icon and the output size in pixels ("W*H").
 */
public class AiExpandOptionData extends BaseCMSBizData {
    @JSONField(name = "id")
    public String id;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "pic")
    public String pic;

    @JSONField(name = "expand_size_pixel")
    public String expandSizePixel;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }
}
