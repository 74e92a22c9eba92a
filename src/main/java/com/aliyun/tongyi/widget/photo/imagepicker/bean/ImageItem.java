package com.aliyun.tongyi.widget.photo.imagepicker.bean;

import java.io.Serializable;

/**
 * One picked image: its content URI, its file path where the media store knows one, and its
 * display name.
 */
public class ImageItem implements Serializable {

    public String path;
    public String name;
    public String uriString;

    public ImageItem(String path, String name, String uriString) {
        this.path = path;
        this.name = name;
        this.uriString = uriString;
    }
}
