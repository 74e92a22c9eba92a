// Stand-in for the security SDK's configuration type (com.alipay.alipaysecuritysdk.common.config),
// absent from the first commit: the set-up its security module takes; nothing here reads its fields.
package com.alipay.alipaysecuritysdk.common.config;

public class Configuration {
}
