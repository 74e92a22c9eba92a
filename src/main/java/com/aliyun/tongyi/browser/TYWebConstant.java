/*
 * Groups integer image error codes: zero means no error, one to three name specific rejections,
 * and 100 covers unknown failures.
 */
package com.aliyun.tongyi.browser;

public class TYWebConstant {
    public static class ImageErrorCode {
        public static final int NO_ERROR = 0;
        public static final int ILLEGAL_RESOLUTION = 1;
        public static final int ILLEGAL_RATIO = 2;
        public static final int ILLEGAL_SIZE = 3;
        public static final int UNKNOWN_ERROR = 100;
    }
}
