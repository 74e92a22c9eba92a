/*
 * Mutable description of one settings row: a byte kind, display strings, an enabled flag, an order
 * number and two optional callbacks. SettingViewAdapter attaches each instance to the view built
 * for it and later reads the visibility callback back from that view to refresh the row. All
 * fields except enabled start as null or zero until a setter runs.
 */
package com.alrivik.feature.setting.model;

/**
 * @ClassName SettingItemData
 */
public class SettingItemData {
    private static final String TAG = "SettingItemData";
    /**
     * Holds a byte kind code; SettingItemTypeDef lists the byte constants defined for it, and an
     * unset value of 0 equals TYPE_BOOLEAN.
     */
    private byte type;                     //设置项的类型
    private String title;
    private String subtitle;
    private String summary;
    private String tip;
    private String rightText;
    private String hint;
    /**
     * Starts true, so a row counts as enabled unless setEnabled(false) is called.
     */
    private boolean enabled = true;
    /**
     * SettingViewAdapter.setData keeps the list order it is given and does not read this value.
     */
    private int order;
    private SettingItemInterceptor interceptor;
    /**
     * Null by default; SettingViewAdapter.updateVisibility skips items whose callback is null and
     * leaves their view as it is.
     */
    private IVisuablityCallback visibilityCallback;

    /**
     * The int from getVisuablity is passed unchanged to ISettingItemView.setViewVisibility by
     * SettingViewAdapter.updateVisibility.
     */
    public interface IVisuablityCallback{
        int getVisuablity();
    }

    /**
     * Click hook keyed by an int id: shouldInterceptClick decides whether to intercept, and
     * onInterceptClick receives an InterceptCallback through which the outcome is reported.
     */
    public interface SettingItemInterceptor{
        boolean shouldInterceptClick(int id);
        void onInterceptClick(int id,InterceptCallback callback);
    }

    /**
     * Reports the outcome of an intercepted click as either a confirm or a cancel.
     */
    public interface InterceptCallback{
        void onConfirmClick();
        void onCancelClick();
    }

    public String getSummary() {
        return summary;
    }

    public SettingItemInterceptor getInterceptor() {
        return interceptor;
    }

    public int getOrder() {
        return order;
    }

    public String getTip() {
        return tip;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public byte getType() {
        return type;
    }

    public String getHint() {
        return hint;
    }

    public String getRightText() {
        return rightText;
    }

    public IVisuablityCallback getVisibilityCallback() {
        return visibilityCallback;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setInterceptor(SettingItemInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setVisibilityCallback(IVisuablityCallback visibilityCallback) {
        this.visibilityCallback = visibilityCallback;
    }
}
