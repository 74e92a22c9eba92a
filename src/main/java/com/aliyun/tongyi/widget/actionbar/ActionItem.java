package com.aliyun.tongyi.widget.actionbar;

import android.graphics.drawable.Drawable;

/**
 * One entry of an action popup: its id, title and icon, with an optional gravity for its text,
 * a colour and a content line (voice entries), and whether the popup stays open after a click.
 */
public class ActionItem {

    private int actionId = -1;
    private String title;
    private Drawable icon;
    private int gravity;
    private int colorResId;
    private String content;
    private boolean sticky;

    public ActionItem(int actionId, String title) {
        this(actionId, title, null);
    }

    public ActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getColorResId() {
        return colorResId;
    }

    public void setColorResId(int colorResId) {
        this.colorResId = colorResId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSticky() {
        return sticky;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }
}
