package com.veltatix.editor.common.data;

import android.graphics.PointF;

import java.util.List;

/**
 * What the caption's operation box shows: its four corner points (in the box's inner area, from
 * top left round to bottom left), its mode and type (1 is the grid watermark's box, without
 * icons) and the icons at its corners (delete, edit, add, rotate; 0 for none).
 */
public class OperationBoxInfo {
    private List<PointF> boxPoints;
    private int mode;
    private int type;
    private int offset = -1;
    private int deleteIcon;
    private int editIcon;
    private int addIcon;
    private int rotateIcon;

    public List<PointF> getBoxPoints() {
        return boxPoints;
    }

    public OperationBoxInfo setBoxPoints(List<PointF> boxPoints) {
        this.boxPoints = boxPoints;
        return this;
    }

    public int getMode() {
        return mode;
    }

    public OperationBoxInfo setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public int getType() {
        return type;
    }

    public OperationBoxInfo setType(int type) {
        this.type = type;
        return this;
    }

    /** How far the icons stand off the corners, in pixels; -1 for the box's default. */
    public int getOffset() {
        return offset;
    }

    public OperationBoxInfo setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public int getDeleteIcon() {
        return deleteIcon;
    }

    public OperationBoxInfo setDeleteIcon(int deleteIcon) {
        this.deleteIcon = deleteIcon;
        return this;
    }

    public int getEditIcon() {
        return editIcon;
    }

    public OperationBoxInfo setEditIcon(int editIcon) {
        this.editIcon = editIcon;
        return this;
    }

    public int getAddIcon() {
        return addIcon;
    }

    public OperationBoxInfo setAddIcon(int addIcon) {
        this.addIcon = addIcon;
        return this;
    }

    public int getRotateIcon() {
        return rotateIcon;
    }

    public OperationBoxInfo setRotateIcon(int rotateIcon) {
        this.rotateIcon = rotateIcon;
        return this;
    }
}
