/*
 * Serializable record of one content item; every field starts as an empty string, so an unset
 * field reads as empty, not null.
 */
package com.aliyun.tongyi.beans;

import java.io.Serializable;

public class ContentBean implements Serializable {
    public String id = "";
    public String role = "";
    public String content = "";
    public String contentType = "";
    public String status = "";
    public String pluginName = "";
    public String pluginCode = "";
}
