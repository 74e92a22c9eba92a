/*
 * Holds one image source's state: primary, secondary and mask LocalSources, corner coordinates,
 * opacity and a string attribute map. An optional parent acts as a baseline, and isModified
 * compares against it. copy duplicates the sources, coordinates and opacity but leaves the new
 * object unparented. Setters replace fields directly, except coordinates, which come in with the
 * secondary source as one call.
 */
package com.bririlin.qieditor.source.image;

import androidx.annotation.Nullable;

import com.bririlin.qieditor.cache.LocalSource;

import java.util.Arrays;
import java.util.HashMap;

public class QIMainSource {

    public static final int ORIGIN_FILTER_TYPE = 0;

    private QIMainSource parent;

    private float[] coords;
    private LocalSource primarySource;
    private LocalSource secondarySource;
    private LocalSource maskSource;
    private int opacity;
    private final HashMap<String, String> attributes = new HashMap<>();


    public float[] getCoords() {
        return coords;
    }

    public LocalSource getSecondarySource() {
        return secondarySource;
    }

    public LocalSource getPrimarySource() {
        return primarySource;
    }

    public int getOpacity() {
        return opacity;
    }

    public LocalSource getMaskSource() {
        return maskSource;
    }

    /**
     * Returns the live map, so changes made by callers alter this source's attributes directly.
     */
    public HashMap<String, String> getAttributes() {
        return attributes;
    }

    public boolean isModified() {

        // With no parent there is no baseline, so a source is never reported modified.
        if (parent == null)
            return false;

        // Sources are compared by reference, so an equal but distinct LocalSource counts as a
        // change; primary source, coordinates and attributes are not compared.
        return (parent.getSecondarySource() != getSecondarySource()
                || parent.getMaskSource() != getMaskSource()
                || parent.getOpacity() != getOpacity());
    }

    /**
     * The coordinates go through the setter, so the copy gets its own array; the copy has no
     * parent and an empty attribute map, so its isModified is false until setParent.
     */
    public QIMainSource copy() {
        QIMainSource source = new QIMainSource();
        source.setPrimarySource(primarySource);
        source.setCoordsAndSecondarySource(coords, secondarySource);
        source.setMaskSource(maskSource);
        source.setOpacity(opacity);
        return source;
    }

    public void putAttribute(String key, String value) {
        attributes.put(key, value);
    }
    public void removeAttribute(String key) {
        attributes.remove(key);
    }

    public void setCoordsAndSecondarySource(@Nullable float[] coords, LocalSource secondary) {
        // Null falls back to eight default values; any other array is copied, so later edits to
        // the caller's array do not reach this source.
        if (coords == null)
            this.coords = new float[]{ 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f };
        else
            this.coords = Arrays.copyOf(coords, coords.length);
        this.secondarySource = secondary;
    }
    public void setParent(QIMainSource parent) {
        this.parent = parent;
    }
    public void setPrimarySource(LocalSource primarySource) {
        this.primarySource = primarySource;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setMaskSource(LocalSource maskSource) {
        this.maskSource = maskSource;
    }
}
