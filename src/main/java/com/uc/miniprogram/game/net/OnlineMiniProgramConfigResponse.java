/*
 * Data holder that fastjson fills from a mini program's online configuration JSON, mapping each
 * key through its JSONField name onto private fields exposed by plain getters and setters. A
 * nested MenuViewConfig carries the menu's background and icon tint colors as strings. Nothing is
 * validated, so any key missing from the JSON leaves its field null.
 */
package com.uc.miniprogram.game.net;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * Keep stops code shrinking from removing or renaming the class, whose fields and accessors
 * fastjson reaches by reflection.
 */
@Keep
public class OnlineMiniProgramConfigResponse {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "icon")
    private String icon;
    @JSONField(name = "desc")
    private String desc;
    @JSONField(name = "appId")
    private String appId;
    @JSONField(name = "clientId")
    private String clientId;
    @JSONField(name = "entrance")
    private String entrance;
    @JSONField(name = "version")
    private String version;
    /**
     * The three list fields stay null, not empty, when the JSON lacks them, and their getters hand
     * back the stored list itself, so callers should null-check, and changes made through a
     * returned list reach this object.
     */
    @JSONField(name = "crossDomainList")
    private List<String> crossDomainList;
    @JSONField(name = "innerInvokeApiList")
    private List<String> innerInvokeApiList;
    @JSONField(name = "navigateToH5List")
    private List<String> navigateToH5List;
    @JSONField(name = "menuViewConfig")
    private MenuViewConfig menuViewConfig;

    static {
        ReportUtil.addClassCallTime(108680759);
    }

    /**
     * A public no-argument constructor lets fastjson create the object; the menu config is set to
     * null explicitly, which is also the field's default.
     */
    public OnlineMiniProgramConfigResponse() {
        this.menuViewConfig = null;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getClientId() {
        return this.clientId;
    }

    public String getEntrance() {
        return this.entrance;
    }

    public String getVersion() {
        return this.version;
    }

    public List<String> getCrossDomainList() {
        return this.crossDomainList;
    }

    public List<String> getInnerInvokeApiList() {
        return this.innerInvokeApiList;
    }

    public List<String> getNavigateToH5List() {
        return this.navigateToH5List;
    }

    public MenuViewConfig getMenuViewConfig() {
        return this.menuViewConfig;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setIcon(final String icon) {
        this.icon = icon;
    }

    public void setDesc(final String desc) {
        this.desc = desc;
    }

    public void setAppId(final String appId) {
        this.appId = appId;
    }

    public void setClientId(final String clientId) {
        this.clientId = clientId;
    }

    public void setEntrance(final String entrance) {
        this.entrance = entrance;
    }

    public void setVersion(final String version) {
        this.version = version;
    }

    public void setCrossDomainList(final List<String> crossDomainList) {
        this.crossDomainList = crossDomainList;
    }

    public void setInnerInvokeApiList(final List<String> innerInvokeApiList) {
        this.innerInvokeApiList = innerInvokeApiList;
    }

    public void setNavigateToH5List(final List<String> navigateToH5List) {
        this.navigateToH5List = navigateToH5List;
    }

    public void setMenuViewConfig(final MenuViewConfig menuViewConfig) {
        this.menuViewConfig = menuViewConfig;
    }

    @Override
    public String toString() {
        // The text is labelled ProjectConfig and leaves out menuViewConfig, so the menu colors
        // never appear in logs built from it.
        return "ProjectConfig{id='" + this.id + '\'' + ", name='" + this.name + '\'' + ", icon='" + this.icon + '\'' + ", desc='" + this.desc + '\'' + ", appId='"
                + this.appId + '\'' + ", clientId='" + this.clientId + '\'' + ", entrance='" + this.entrance + '\'' + ", version='" + this.version + '\''
                + ", crossDomainList=" + this.crossDomainList + ", innerInvokeApiList=" + this.innerInvokeApiList + ", navigateToH5List=" + this.navigateToH5List + '}';
    }

    /**
     * Public fields with JSONField names let fastjson bind backgroundColor and iconTintColor
     * directly, and the colors stay unparsed strings. Being static lets fastjson create it without
     * an outer instance.
     */
    public static final class MenuViewConfig {
        @JSONField(name = "backgroundColor")
        public String backgroundColor;
        @JSONField(name = "iconTintColor")
        public String iconTintColor;

        static {
            ReportUtil.addClassCallTime(289678662);
        }
    }
}
