/*
 * Lets outside code intercept a click on an AiModalityItem, given whether it is selected.
 */
package com.alrivik.brarelor.component.aimode;

import org.jetbrains.annotations.NotNull;

public interface AiModalityDelegate {

    /**
     * @return 返回 true 表示拦截事件。由外部决定是否切换 UI。
     */
    boolean interceptAiModelItemClick(@NotNull AiModalityItem modalityItem, boolean selected);
}
