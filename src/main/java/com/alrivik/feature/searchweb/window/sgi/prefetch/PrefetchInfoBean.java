/*
 * Fastjson binding for one prefetch entry read from JSON: an address, plus a deep-prefetch flag
 * carried as an integer rather than a boolean.
 */
package com.alrivik.feature.searchweb.window.sgi.prefetch;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class PrefetchInfoBean {
    @JSONField(name = "url")
    public String url;

    @JSONField(name = "deepPrefetchEnabled")
    public int deepPrefetchEnabled;

    @Override
    public String toString() {
        return "PrefetchConfig{" +
                "url='" + url + '\'' +
                ", deepPrefetchEnabled=" + deepPrefetchEnabled +
                '}';
    }
}
