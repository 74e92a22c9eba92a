/*
 * Public-field holder describing one resource by id, title, cover, type, link and tag.
 */
package com.aliyun.tongyi.share.module.share.api.request;

public class CollectResource {
    public long id;
    public String title;
    public String cover;
    public String type;
    public String link;
    public String tag;
}
