/*
 * Carries the search-link CMS entry: main domain, request and pre-render paths, plus
 * SearchDomainConfig rule lists for domain replacement and blocking.
 */
package com.alrivik.feature.searchweb.window.sgi.domain;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

/**
 * 搜索链接相关的数据
 */
@Keep
public class SearchDomainData extends BaseCMSBizData {

    @JSONField(name = "main_domain")
    public String mainDomain;

    @JSONField(name = "main_req_path")
    public String mainReqPath;

    @JSONField(name = "pre_render_path")
    public String preRenderPath;

    /**
     * 需要替换的搜索页面域名，可以有多个替换规则
     */
    @JSONField(name = "transform_domain_list")
    public List<SearchDomainConfig> transformDomainList;

    /**
     * Uses the same rule type as transformDomainList.
     */
    @JSONField(name = "black_domain_list")
    public List<SearchDomainConfig> blackDomainList;

}
