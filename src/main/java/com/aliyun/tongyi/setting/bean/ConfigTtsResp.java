package com.aliyun.tongyi.setting.bean;

import com.aliyun.tongyi.mine.bean.TtsItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the voice-type settings group: the voices (official or custom, by the source asked
 * for), each a settings entry whose value is the voice's description.
 */
public class ConfigTtsResp implements Serializable {
    private boolean success;
    private List<ConfigBean<TtsItemBean>> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<ConfigBean<TtsItemBean>> getData() {
        return data;
    }

    public void setData(List<ConfigBean<TtsItemBean>> data) {
        this.data = data;
    }
}
