package com.aliyun.tongyi.voicechat2.bean;

import com.aliyun.tongyi.setting.bean.VoiceTimbreItem;

/** A voice role of the voice chat pages' role list: a timbre item (header or role row). */
public class VoiceRoleItem extends VoiceTimbreItem {
    public VoiceRoleItem() {
        super();
    }

    public VoiceRoleItem(int type, String title) {
        super(type, title);
    }
}
