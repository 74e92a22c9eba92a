package com.alrivik.feature.searchpage.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

/**
 * The academic search's config: its switch and subtitle, the literature ranges (each with its
 * libraries) and the publication durations that the filter offers.
 */
@Keep
public class AiScholarshipData extends BaseCMSBizData {

    @JSONField(name = "func_switch")
    public String funcSwitch;

    @JSONField(name = "func_subtitle")
    public String subtitle;

    @JSONField(name = "rangeList")
    public List<RangeList> rangeList;

    @JSONField(name = "durationList")
    public List<ListData> durationList;

    /** One choice of the filter; parentId names the range a library belongs to. */
    @Keep
    public static class ListData {
        public String id;
        public String title;
        public String subtitle;
        public boolean selected;
        public boolean disable;
        public String parentId;
    }

    /** A literature range and its libraries. */
    @Keep
    public static class RangeList extends ListData {
        public List<ListData> libraryList;
    }
}
