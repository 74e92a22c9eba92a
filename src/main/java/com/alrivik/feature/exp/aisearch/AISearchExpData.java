/*
 * Holds the AI search experiment settings as typed fields filled from the experiment's JSON
 * business config. The constructor only passes the raw ExpBizData to the base class.
 * disassembleConfig then reads each key through optBoolean or optString and stores the result
 * through its setter, and the getters serve those values. Until disassembleConfig runs with a
 * non-null config, every boolean field is false and every string field is null.
 */
package com.alrivik.feature.exp.aisearch;

import androidx.annotation.Keep;

import com.alrivik.feature.exp.model.AbsExpBizData;
import com.alrivik.feature.exp.model.ExpBizData;

@Keep
public class AISearchExpData extends AbsExpBizData {

    private boolean mSgiSwitch;

    private boolean mFeedSwitch;

    private boolean mPreRenderOnlineSwitch;

    private boolean mShowPreRenderWindowSwitch;

    private boolean mWebViewBgColorRandom;

    /**
     * Null on a fresh object, unlike the fixed host passed as the fallback argument in
     * disassembleConfig.
     */
    private String mReplaceHost;

    /**
     * Stored as raw strings; this class does not parse them.
     */
    private String mDocumentParams;

    private String mApiParams;

    private boolean mOnReviewSwitch;

    private boolean mShowRobotBtn;

    private boolean mPredictSwitch;

    private boolean mVSearchV2Switch;

    public boolean isVSearchV2Switch() {
        return mVSearchV2Switch;
    }

    /**
     * Nothing here sets the fields; they are filled only by setters or disassembleConfig.
     */
    public AISearchExpData(ExpBizData expBizData) {
        super(expBizData);
    }

    public boolean isFeedSwitch() {
        return mFeedSwitch;
    }

    public boolean isSgiSwitch() {
        return mSgiSwitch;
    }

    public boolean isPreRenderOnlineSwitch() {
        return mPreRenderOnlineSwitch;
    }

    public boolean isShowPreRenderWindowSwitch() {
        return mShowPreRenderWindowSwitch;
    }

    public String getReplaceHost() {
        return mReplaceHost;
    }

    public boolean isWebViewBgColorRandom() {
        return mWebViewBgColorRandom;
    }

    public void setWebViewBgColorRandom(boolean webViewBgColorRandom) {
        mWebViewBgColorRandom = webViewBgColorRandom;
    }

    public void setShowPreRenderWindowSwitch(boolean showPreRenderWindowSwitch) {
        mShowPreRenderWindowSwitch = showPreRenderWindowSwitch;
    }

    public void setReplaceHost(String replaceHost) {
        mReplaceHost = replaceHost;
    }

    public String getDocumentParams() {
        return mDocumentParams;
    }

    public void setDocumentParams(String documentParams) {
        mDocumentParams = documentParams;
    }

    public String getApiParams() {
        return mApiParams;
    }

    public void setApiParams(String apiParams) {
        mApiParams = apiParams;
    }

    public void setPreRenderOnlineSwitch(boolean preRenderOnlineSwitch) {
        mPreRenderOnlineSwitch = preRenderOnlineSwitch;
    }

    public void setFeedSwitch(boolean feedSwitch) {
        mFeedSwitch = feedSwitch;
    }

    public void setSgiSwitch(boolean sgiSwitch) {
        mSgiSwitch = sgiSwitch;
    }

    public boolean isOnReviewSwitch() {
        return mOnReviewSwitch;
    }

    public void setOnReviewSwitch(boolean onReviewSwitch) {
        mOnReviewSwitch = onReviewSwitch;
    }

    public boolean isShowRobotBtn() {
        return mShowRobotBtn;
    }

    public boolean isPredictSwitch() {
        return mPredictSwitch;
    }

    /**
     * The parameter shadows the field, so "this." is required for the assignment to reach the
     * field.
     */
    public void setPredictSwitch(boolean mPredictSwitch) {
        this.mPredictSwitch = mPredictSwitch;
    }

    public void setShowRobotBtn(boolean showRobotBtn) {
        mShowRobotBtn = showRobotBtn;
    }

    /**
     * Same shadowing as setPredictSwitch, so the "this." prefix must stay.
     */
    public void setVSearchV2Switch(boolean mVSearchV2Switch) {
        this.mVSearchV2Switch = mVSearchV2Switch;
    }

    /**
     * Returns the same instance, so creating and parsing can be written as one expression.
     */
    @Override
    public AISearchExpData disassembleConfig() {
        // With a null config every setter is skipped, so fields keep their current values instead
        // of taking the fallbacks below; on a fresh object vsearch_v2_switch then reads false, not
        // true.
        if (getBizConfig2Json() != null) {
            setSgiSwitch(optBoolean("sgi_switch", true));
            setFeedSwitch(optBoolean("feed_switch", true));
            setPreRenderOnlineSwitch(optBoolean("pre_render_online_switch", true));
            setShowPreRenderWindowSwitch(optBoolean("show_pre_render_window_switch", false));
            setWebViewBgColorRandom(optBoolean("webview_bg_color_random", false));
            // When no data object exists at all, the manager returns "" for this setting, not this
            // host.
            setReplaceHost(optString("replace_host", "m.search.example"));

            setDocumentParams(optString("document_params", ""));
            setApiParams(optString("api_params", ""));

            // The key on_review fills mOnReviewSwitch; key and field names differ here.
            setOnReviewSwitch(optBoolean("on_review", false));
            setShowRobotBtn(optBoolean("show_robot_btn", false));
            setPredictSwitch(optBoolean("predict_switch", false));
            setVSearchV2Switch(optBoolean("vsearch_v2_switch", true));
        }
        return this;
    }
}
