/*
 * A direct-jump rule from config: a search word counts as a match when, once trimmed, it passes an
 * optional prefix filter and fully matches the regex. The target URL is then built by replacing
 * the placeholder with the URL-encoded word. The overrides supply validity, matching and URL
 * building to AbsMatchDirectCmsData. The compiled pattern is cached on the first match attempt.
 */
package com.alrivik.feature.searchpage.direct.cms;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * Regular匹配直达规则配置
 */
public class RegularMatchDirectCmsData extends AbsMatchDirectCmsData {

    private static final String TAG = "RegularMatchDirect";

    @Override
    protected String logTag() {
        return "RegularMatchDirectCmsData";
    }

    // region config

    /**
     * 匹配规则
     * 这个字段非常关键，用于匹配搜索词，如果匹配上了，就会跳出直达页面。
     */
    @JSONField(name = "regex")
    public String regex;

    /**
     * 直达的url
     */
    @JSONField(name = "url")
    public String url;

    /**
     * 占位符
     */
    @JSONField(name = "alterword")
    public String alterword;

    /**
     * 过滤事件类型
     */
    @JSONField(name = "filter_action")
    public String filter_action;

    /**
     * 过滤内容
     */
    @JSONField(name = "filter_param")
    public String filter_param;

    // endregion

    // region log

    @NonNull
    @Override
    public String toString() {
        return "RegularMatchDirectCmsData {" +
                "regex ='" + regex + '\'' +
                ", url ='" + url + '\'' +
                ", alterword ='" + alterword + '\'' +
                ", filter_action ='" + filter_action + '\'' +
                ", filter_param =" + filter_param +
                '}';
    }

    // endregion

    // region Private

    private boolean isStartsWithIgnoreCase(String s, String subString) {
        // A null string or null prefix gives false.
        if (s == null || subString == null) {
            return false;
        }
        if (s.length() < subString.length()) {
            return false;
        }
        // An empty prefix matches any string, the empty one included.
        if (0 == subString.length()) {
            return true;
        }
        // For s "ABCdef" and prefix "abc", the substring "ABC" equals the prefix ignoring case, so
        // the result is true.
        return s.substring(0, subString.length()).equalsIgnoreCase(subString);
    }

    /**
     * 过滤器
     * 目前只写了全匹配和字符串前缀匹配两种模式。
     *
     * @param keyword 搜索词
     * @return 过滤是否命中。命中返回true,不命中返回false.
     */
    private boolean preMatch(String keyword) {
        // Only "1" applies the prefix check against filter_param; "0", null and any other value
        // let the word pass.
        if ("0".equalsIgnoreCase(filter_action)) {
            return true;
        } else if ("1".equalsIgnoreCase(filter_action)) {
            return isStartsWithIgnoreCase(keyword, filter_param);
        }

        return true;
    }

    /**
     * Compiled once in isMatch and reused, so a later change to regex is not picked up.
     */
    private Pattern regexPattern;

    // endregion

    // region Override

    @Override
    protected String directUrl(String keyword) {
        // Without a placeholder or a keyword, the configured URL is returned unchanged.
        if (TextUtils.isEmpty(alterword) || keyword == null) {
            return url;
        }
        String word = keyword.trim();
        try {
            // If encoding throws, the trimmed raw word is used instead; " a b " becomes "a+b".
            word = URLEncoder.encode(word,"utf-8");
        }catch (Exception e){
        }
        // Only the first occurrence is replaced, and alterword is read as a regex; with alterword
        // "KEY", "q=KEY" becomes "q=a+b".
        return url.replaceFirst(alterword, word);
    }

    @Override
    protected boolean isInvalid() {
        // A rule with no regex or no URL counts as invalid.
        return TextUtils.isEmpty(regex) || TextUtils.isEmpty(url);
    }

    @Override
    protected boolean isMatch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }

        String word = keyword.trim();
        if (TextUtils.isEmpty(word)) {
            return false;
        }
        if (!preMatch(word)) {
            return false;
        }

        if (regexPattern == null) {
            regexPattern = Pattern.compile(regex);
        }

        // matches() needs the whole trimmed word to match; "\\d+" accepts "123" but not "123a".
        return regexPattern.matcher(word).matches();
    }

    // endregion

}
