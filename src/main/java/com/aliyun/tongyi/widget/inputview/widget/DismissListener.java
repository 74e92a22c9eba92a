/*
 * Callback reporting a source and a target translate item, either of which may be null.
 */
package com.aliyun.tongyi.widget.inputview.widget;

import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormTranslateItem;

import org.jetbrains.annotations.Nullable;

public interface DismissListener {

    void onLanguageSelected(@Nullable InputFormTranslateItem from, @Nullable InputFormTranslateItem to);

}
