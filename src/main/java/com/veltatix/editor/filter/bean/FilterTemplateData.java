/*
 * Serializable group of filter templates with a scene string, a name and the template list.
 * assetsData is public and has no accessors, so it is read and written directly.
 */
package com.veltatix.editor.filter.bean;

import com.veltatix.editor.common.asset.bean.AssetInfo;

import java.io.Serializable;
import java.util.List;

public class FilterTemplateData implements Serializable {
    List<FilterTemplateModel> list;
    String templateScene;
    String templateName;
    public List<AssetInfo> assetsData;

    public List<FilterTemplateModel> getList() {
        return list;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getTemplateScene() {
        return templateScene;
    }

    public void setList(List<FilterTemplateModel> list) {
        this.list = list;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setTemplateScene(String templateScene) {
        this.templateScene = templateScene;
    }
}
