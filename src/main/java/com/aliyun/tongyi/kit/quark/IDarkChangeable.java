/*
 * Declares one call, setDarkMode, for switching something between night and day modes.
 */
package com.aliyun.tongyi.kit.quark;

public interface IDarkChangeable {
    void setDarkMode(boolean isNight);
}
