// Stand-in for the security SDK's region choice (com.alipay.alipaysecuritysdk.common.config.Locale),
// absent from the first commit: which of its servers a security module talks to.
package com.alipay.alipaysecuritysdk.common.config;

public enum Locale {
    CHINA, INTERNATIONAL
}
