/*
 * Pairs a paint with the path geometry of one graffiti stroke; the path object stays fixed and is
 * drawn into, while the paint can be replaced.
 */
package com.bririlin.qieditor.editing.graffiti;

import com.bririlin.qieditor.render.graphics.QIPaint;
import com.bririlin.qieditor.render.graphics.QIPath;

public class PaintPath {
    private QIPaint paint = new QIPaint();
    private QIPath path = new QIPath();


    public QIPaint getPaint() {
        return paint;
    }

    public QIPath getPath() {
        return path;
    }

    public void setPaint(QIPaint paint) {
        this.paint = paint;
    }
}
