/*
 * Callback delivering updated translate settings in one call: a display mode, an auto-play flag, a
 * recording mode and an input type.
 */
package com.aliyun.tongyi.widget.inputview.widget;

import com.aliyun.tongyi.instanttranslate.bean.TranslatePageConfig;
import com.aliyun.tongyi.realtimerecording.idl.RecordingMode;

import org.jetbrains.annotations.NotNull;

public interface TranslateSettingListener {

    void onSettingUpdate(@NotNull TranslatePageConfig.DisplayMode display, boolean autoPlay, @NotNull RecordingMode recorder, int inputType);

}
