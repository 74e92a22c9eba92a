/*
 * Callback passing one non-null translate item together with an index and an entryRoot integer.
 */
package com.aliyun.tongyi.widget.inputview.widget;

import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormTranslateItem;

import org.jetbrains.annotations.NotNull;

public interface LanguageSelectListener {

   void onLanguageSelected(@NotNull InputFormTranslateItem item, int index, int entryRoot);

}
