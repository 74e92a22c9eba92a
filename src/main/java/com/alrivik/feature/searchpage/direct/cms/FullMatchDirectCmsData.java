/*
 * Matches a query when, after trimming, it equals one of the item's pipe-separated keywords, and
 * then returns the item's url. The keyword string is split once and cached.
 */
package com.alrivik.feature.searchpage.direct.cms;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.ucweb.common.util.string.StringUtils;

import java.util.HashSet;
import java.util.Set;

public class FullMatchDirectCmsData extends AbsMatchDirectCmsData {

    /**
     * 如果有多个关键词，用 | 区分
     */
    @JSONField(name = "keyword")
    public String keyword;

    @JSONField(name = "url")
    public String url;

    /**
     * Set after the first split so later lookups reuse mKeywordList; keyword is not read again
     * afterwards.
     */
    private boolean mHasSplitKeyword;
    private Set<String> mKeywordList;

    /**
     * 获取用|切分后的keyword 集合
     *
     * @return Keyword List
     */
    private synchronized Set<String> getKeywordList() {
        if (StringUtils.isBlank(keyword)) {
            return null;
        }
        if (mHasSplitKeyword) {
            return this.mKeywordList;
        }
        this.mKeywordList = splitKeyword(keyword);
        this.mHasSplitKeyword = true;
        return this.mKeywordList;
    }

    private Set<String> splitKeyword(String originKeyword) {
        if (TextUtils.isEmpty(originKeyword)) {
            return null;
        }
        // Example: "news | weather||" gives {"news", "weather"}, since blank pieces are dropped
        // and the rest trimmed.
        String[] temp = originKeyword.split("\\|");
        Set<String> list = new HashSet<>();
        for (String keyItem : temp) {
            if (StringUtils.isBlank(keyItem)) {
                continue;
            }
            list.add(keyItem.trim());
        }
        return list;
    }

    @Override
    protected String directUrl(String query) {
        return url;
    }

    @Override
    protected boolean isInvalid() {
        // If either field is empty the item is unusable, so matchDirect returns null before any
        // matching.
        return TextUtils.isEmpty(keyword) || TextUtils.isEmpty(url);
    }

    /**
     * 判断输入内容是否在当前的关键词列表里面key
     *
     * @param query 输入的query
     * @return true 表示在
     */
    @Override
    protected boolean isMatch(String query) {
        if (StringUtils.isBlank(query)) {
            return false;
        }
        // The query is trimmed to line up with the trimmed keywords, so " weather " matches the
        // example set; matching stays case-sensitive.
        query = query.trim();
        Set<String> list = getKeywordList();
        return list != null && list.contains(query);
    }

    @Override
    protected String logTag() {
        return "FullMatchDirectCmsData";
    }

    @NonNull
    @Override
    public String toString() {
        return "FullMatchDirectCmsData {" + "keyword ='" + keyword + '\'' + ", url =" + url + '}';
    }
}
