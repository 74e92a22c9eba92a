/*
 * Gathers fixed layout sizes in dp, statistics identifiers and boolean feature switches for the
 * home camera, along with a single shared instance behind a private constructor.
 */
package com.alrivik.feature.study.home;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class HomeCameraConstant {

    /**
     * Both scroll tab bar heights are zero, and ENABLE_ADD_SCROLL_BAR_HEIGHT below is off.
     */
    public static final float SCROLL_TAB_BAR_NORMAL_HEIGHT_DP = 0f;
    public static final float SCROLL_TAB_BAR_MIN_HEIGHT_DP = 0;

    public static final boolean ENABLE_ADD_SCROLL_BAR_HEIGHT = false;

    /**
     * Bottom tab layer heights in dp; the minimum is 20 dp below the normal height of 216.
     */
    public static final float BOTTOM_TAB_LAYER_NORMAL_HEIGHT_DP = 216;
    public static final float BOTTOM_TAB_LAYER_MIN_HEIGHT_DP = 196;

    /**
     * Statistics identifiers, used together with the STAT_ENABLE switch below.
     */
    @NotNull
    public static final String STAT_SPM_A = "5176";

    @NotNull
    public static final String STAT_EV_CT = "qwen_chat";

    public static final boolean STAT_ENABLE = true;

    // 首页AI开关
    public static final boolean USE_QWEN_AI_VQA = true;

    // 扫码调多模态或者图片搜索开关
    public static final boolean ENABLE_VQA_CAMERA_QRCODE = true;

    /**
     * Like the switches around it, this is a compile-time constant fixed to true.
     */
    public static final boolean ENABLE_CONFIRMATION_BACK_TO_CHAT = true;

    // 多图拍照返回按钮所有行为开关
    public static final boolean MULTI_TAKE_PHOTO_BACK_ACTION_TO_CHAT = true;

    private HomeCameraConstant() {
    }

    static {
        ReportUtil.addClassCallTime(1673065410);
    }

    @NotNull
    public static final HomeCameraConstant INSTANCE = new HomeCameraConstant();
}
