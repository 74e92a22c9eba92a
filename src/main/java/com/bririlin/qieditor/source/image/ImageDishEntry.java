/*
 * Cache entry holding only a mutable path string, null until setPath runs.
 */
package com.bririlin.qieditor.source.image;

public class ImageDishEntry extends DishEntry {

    private String path;

    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }
}
