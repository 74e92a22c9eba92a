/*
 * Carries one flag, isEdit, as an event payload through a public field.
 */
package com.aliyun.tongyi.widget.img.event;

public class SaveEditImageEvent {
    public boolean isEdit;

    public SaveEditImageEvent(boolean isEdit) {
        this.isEdit = isEdit;
    }
}
