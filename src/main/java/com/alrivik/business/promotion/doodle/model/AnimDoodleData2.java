package com.alrivik.business.promotion.doodle.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The animated doodle as the list configuration "cms_quark_anim_doodle_v3" delivers it, or as a
 * copy of one the user set (mFrom tells which: {@link FROM_SET}).
 */
public class AnimDoodleData2 extends AnimDoodleData {
    /** Where the doodle comes from: 0 the configuration, 1 the user's own setting. */
    @IntDef({0, 1})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FROM_SET {
    }

    public AnimDoodleData2() {
    }

    public AnimDoodleData2(AnimDoodleData data) {
        copyFrom(data);
    }
}
