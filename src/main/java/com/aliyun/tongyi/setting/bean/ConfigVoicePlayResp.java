package com.aliyun.tongyi.setting.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the settings-group APIs: the group's entries (voice types and the like), in the
 * server's order.
 */
public class ConfigVoicePlayResp implements Serializable {
    private boolean success;
    private List<ConfigBeanV2> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<ConfigBeanV2> getData() {
        return data;
    }

    public void setData(List<ConfigBeanV2> data) {
        this.data = data;
    }
}
