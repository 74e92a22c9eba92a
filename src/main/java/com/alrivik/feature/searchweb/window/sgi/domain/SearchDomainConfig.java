package com.alrivik.feature.searchweb.window.sgi.domain;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/** One domain rule of the search domain config (a domain to transform or to leave alone). */
@Keep
public class SearchDomainConfig {
    @JSONField(name = "domain")
    public String domain;
}
