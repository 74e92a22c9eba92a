package com.alrivik.business.promotion.nu.doodle.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.alrivik.business.promotion.doodle.model.AnimDoodleData;

/**
 * A new user's doodle ("cms_quark_custom_anim_doodle"): a lottie doodle that is set as the user's
 * own for a number of days (mDuration) from the build, on the logo kind it is limited to
 * (mDoodleTypeLimit: "1" the Chinese logo, "2" the other, else both).
 */
public class NuDoodleData extends AnimDoodleData {
    @JSONField(name = "doodle_type_limit")
    public String mDoodleTypeLimit;
    /** How many days the doodle stays set. */
    public int mDuration;

    /** It names its zip and a number of days to stay. */
    @Override
    public boolean isVaild() {
        return !TextUtils.isEmpty(mFileUrl) && mDuration > 0;
    }
}
