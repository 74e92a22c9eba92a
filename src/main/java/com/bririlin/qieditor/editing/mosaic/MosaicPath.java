/*
 * Pairs a path with an integer size. Both are changeable through setters that make no checks, so
 * null or negative values are kept as given.
 */
package com.bririlin.qieditor.editing.mosaic;

import com.bririlin.qieditor.render.graphics.QIPath;

public class MosaicPath {

    private QIPath path;
    private int size;

    public MosaicPath(QIPath path, int size) {
        this.path = path;
        this.size = size;
    }

    public QIPath getPath() {
        return path;
    }

    public int getSize() {
        return size;
    }

    public void setPath(QIPath path) {
        this.path = path;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
