package com.alrivik.brarelor.component.voice;

import android.view.View;

import com.alrivik.brarelor.base.component.IComponentDelegate;

import org.jetbrains.annotations.Nullable;

/**
 * 处理语音呼起的后续操作。
 */
public interface AiVoiceBarDelegate extends IComponentDelegate {
    /**
     * 获取自定义的语音view
     * @return 自定义的语音view,如果有，语音bar会添加改view
     */
    @Nullable
    View getCustomVoiceView();
}
