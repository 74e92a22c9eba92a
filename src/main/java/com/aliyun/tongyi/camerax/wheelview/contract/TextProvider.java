package com.aliyun.tongyi.camerax.wheelview.contract;

/**
 * Interface that provides text to display
 */
public interface TextProvider {
    /**
     * Used for provision of text to display
     *
     * @return The displayable text
     */
    String provideText();
}
