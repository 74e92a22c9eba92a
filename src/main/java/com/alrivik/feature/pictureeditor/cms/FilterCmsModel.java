/*
 * Holds one CMS filter-template configuration as parsed by fastjson: a scene and a name for the
 * template group plus a list of template entries, each with an id, a filter name, a cover, a
 * package URL, a benefits string and an integer version. fastjson fills the fields through the
 * setters, using the @JSONField key names, and callers read them back through the getters. Neither
 * class keeps other state or runs logic, so what callers see is exactly what the JSON held.
 */
package com.alrivik.feature.pictureeditor.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

/**
 * 在线滤镜相关配置
 */
@Keep
public class FilterCmsModel extends BaseCMSBizData {
    @JSONField(name = "templateScene")
    private String templateScene;

    @JSONField(name = "templateName")
    private String templateName;

    /**
     * Bound to the JSON key list rather than the field name; left null when that key is missing,
     * so callers must check before iterating.
     */
    @JSONField(name = "list")
    private List<TemplateBean> mTemplateBeanList;

    @Keep
    public static class TemplateBean {

        @JSONField(name = "templateId")
        private String templateId;

        @JSONField(name = "filterName")
        private String filterName;

        @JSONField(name = "filterCover")
        private String filterCover;

        @JSONField(name = "packageUrl")
        private String packageUrl;

        /**
         * 功效权益
         */
        @JSONField(name = "benefits")
        private String benefits;
        /**
         * A primitive int, so an absent version key yields 0 instead of null.
         */
        @JSONField(name = "version")
        private int version;

        public String getBenefits() {
            return benefits;
        }

        public String getFilterCover() {
            return filterCover;
        }

        public String getFilterName() {
            return filterName;
        }

        public String getPackageUrl() {
            return packageUrl;
        }

        public String getTemplateId() {
            return templateId;
        }

        public int getVersion() {
            return version;
        }

        public void setBenefits(String benefits) {
            this.benefits = benefits;
        }

        public void setFilterCover(String filterCover) {
            this.filterCover = filterCover;
        }

        public void setFilterName(String filterName) {
            this.filterName = filterName;
        }

        public void setPackageUrl(String packageUrl) {
            this.packageUrl = packageUrl;
        }

        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * Returns the same list instance the model holds, so changes made by a caller are seen by
     * later reads.
     */
    public List<TemplateBean> getTemplateBeanList() {
        return mTemplateBeanList;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getTemplateScene() {
        return templateScene;
    }

    /**
     * Keeps the passed list itself rather than a copy, sharing it with the caller.
     */
    public void setTemplateBeanList(List<TemplateBean> mTemplateBeanList) {
        this.mTemplateBeanList = mTemplateBeanList;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setTemplateScene(String templateScene) {
        this.templateScene = templateScene;
    }
}
