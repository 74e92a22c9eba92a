/*
 * Fastjson binding whose list is filled from the "prefetchInfo" array of a parsed object.
 */
package com.alrivik.feature.searchweb.window.sgi.prefetch;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class PrefetchInfo {

    @JSONField(name = "prefetchInfo")
    public List<PrefetchInfoBean> prefetchList;

}
