package com.veltatix.engine.core.data;

import com.veltatix.base.utils.GsonUtils;
import com.veltatix.engine.bean.CaptionEditData;
import com.veltatix.engine.core.data.maskRegionInfo.Transform;

import java.io.Serializable;

/**
 * A watermark: its layout (index 0-6), its two text lines (texts as shown, originalTexts as typed
 * before spelling), each line's style and box, the whole mark's transform and each layout's text
 * transform.
 */
public class WorkMarkData implements Serializable {

    public static final int LAYOUT_COUNT = 7;

    public int index;
    public boolean isSpelled;
    public String[] texts = new String[]{"", ""};
    public String[] originalTexts = new String[]{"", ""};
    public CaptionEditData[] textStyles = new CaptionEditData[]{new CaptionEditData(), new CaptionEditData()};
    public RectImp[] textRects = new RectImp[]{new RectImp(0, 0, 100, 100), new RectImp(0, 0, 100, 100)};
    public Transform mTransform = new Transform();
    public Transform[] textTransforms = newTransforms();

    private static Transform[] newTransforms() {
        Transform[] transforms = new Transform[LAYOUT_COUNT];
        for (int i = 0; i < LAYOUT_COUNT; i++) {
            transforms[i] = new Transform();
        }
        return transforms;
    }

    /** Starts the mark over in the given layout, with empty lines and no transform. */
    public void setDefault(int styleId) {
        index = styleId;
        isSpelled = false;
        texts = new String[]{"", ""};
        originalTexts = new String[]{"", ""};
        textStyles = new CaptionEditData[]{new CaptionEditData(), new CaptionEditData()};
        textRects = new RectImp[]{new RectImp(0, 0, 100, 100), new RectImp(0, 0, 100, 100)};
        mTransform = new Transform();
        textTransforms = newTransforms();
    }

    /** A deep copy, so an edit of it leaves this mark as it is. */
    public WorkMarkData copy() {
        return GsonUtils.fromJson(GsonUtils.toJson(this), WorkMarkData.class);
    }

    /** A text line's box in the mark's own coordinates. */
    public static class RectImp implements Serializable {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public RectImp(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }
}
