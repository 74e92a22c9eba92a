/*
 * Wraps the list of large form items for a sports form read from the JSON key items.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 体育表单数据
 *
 **/
public class SportsFormData implements Serializable {

    /**
     * 表单BigBaseItemDTOS
     */
    @JSONField(name = "items")
    private List<InputFormBigBaseItem> items;

    public SportsFormData() {
    }

    public SportsFormData(List<InputFormBigBaseItem> items) {
        this.items = items;
    }

    /**
     * The new instance wraps the same items list, so adding or removing items through either one
     * is seen by both.
     */
    public SportsFormData copy() {
        return new SportsFormData(items);
    }

    public List<InputFormBigBaseItem> getItems() {
        return items;
    }

    public void setItems(List<InputFormBigBaseItem> items) {
        this.items = items;
    }

}
