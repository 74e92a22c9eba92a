/*
 * Pairs a dashboard HealthFormData with a training_record SportsFormData, read from those JSON
 * keys, as one health-management configuration.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class HealthManagementConfig implements Serializable {

    @JSONField(name = "dashboard")
    private HealthFormData dashboard;
    @JSONField(name = "training_record")
    private SportsFormData training_record;

    public HealthManagementConfig() {
    }

    public HealthManagementConfig(HealthFormData dashboard, SportsFormData training_record) {
        this.dashboard = dashboard;
        this.training_record = training_record;
    }

    /**
     * The new config points at the same dashboard and training_record objects as this one. Changes
     * made inside either of them therefore show through both configs.
     */
    public HealthManagementConfig copy() {
        return new HealthManagementConfig(
                this.dashboard,
                this.training_record
        );
    }

    public HealthFormData getDashboard() {
        return dashboard;
    }

    public void setDashboard(HealthFormData dashboard) {
        this.dashboard = dashboard;
    }

    public SportsFormData getTraining_record() {
        return training_record;
    }

    public void setTraining_record(SportsFormData training_record) {
        this.training_record = training_record;
    }
}
