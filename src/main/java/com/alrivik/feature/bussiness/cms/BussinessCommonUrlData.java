package com.alrivik.feature.bussiness.cms;

/**
 * One monitored placement's report addresses, as the remote configuration gives them: its
 * placement (key, e.g. "home_navi"), the monitor (type, e.g. "miaozhen"), the items it watches
 * (url: an item's address starts with it), the click and exposure report addresses and the page a
 * click opens (h5Url).
 */
public class BussinessCommonUrlData {
    public String key;
    public String type;
    public String url;
    public String clickUrl;
    public String exposureUrl;
    public String h5Url;
}
