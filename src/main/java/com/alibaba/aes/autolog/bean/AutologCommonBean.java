/*
 * Plain mutable record of public fields with no behavior or validation.
 */
package com.alibaba.aes.autolog.bean;

public class AutologCommonBean {
    public String autolog_xpath_st;
    public int autolog_uv;
    public int autolog_pv;
    public int percentage;
    public String pageId;
    public String pid;
}
