/*
 * Plain public-field holder whose pid, pageId, autolog_xpath_st and dataRange feed heat detail
 * URLs.
 */
package com.alibaba.aes.autolog.bean;

public class AesHeatBean {
    public String autolog_xpath_st;
    public String count;
    public String content;
    public String pageId;
    public String pid;
    public String dataRange;
    public Integer viewId;

}
