package com.alrivik.feature.searchpage.direct;

/**
 * Returning null means no match, so the caller moves on to the next matcher.
 */
public interface ISearchDirectMatcher {

    /**
     * 外部传入的输入内容匹配直达链接：未处理，且不去空格，外部输入的自处理
     *
     * @param input 搜索框输入内容
     * @return 直达的链接，不存在则返回null
     */
    String matchDirect(String input);
}
