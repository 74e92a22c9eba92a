/*
 * Two voice chat sources, each holding a string value read through the Lombok getter getValue.
 */
package com.aliyun.tongyi.voicechat2.enmu;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
public enum VoiceChatSource {
    OFFICIAL("official"),
    USER("user");

    @Getter
    private final String value;
}
