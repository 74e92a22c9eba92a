/*
 * Builds the developer-settings entries for SGI search as a two-level tree. The outer group holds
 * a boolean master switch, then a nested group of boolean toggles, a host picker and two free-text
 * URL-parameter fields. Each entry wraps an anonymous operator whose getValue and setValue read
 * and write one property on the shared SgiDevConfig singleton. The settings tree therefore keeps
 * no values of its own, and any edit goes straight to that singleton. Only createSgiSearchConfig
 * is public, and it calls the private createSgiConfig to build the nested group.
 */
package com.alrivik.feature.setting.developer.customize;

import com.alrivik.feature.searchweb.window.sgi.exp.SgiDevConfig;
import com.alrivik.feature.setting.developer.config.DevSettingParentConfig;
import com.alrivik.feature.setting.developer.config.DevSettingValueConfig;
import com.alrivik.feature.setting.developer.config.base.IDevBooleanOperator;
import com.alrivik.feature.setting.developer.config.base.IDevSelectStringOperator;
import com.alrivik.feature.setting.developer.config.base.IDevStringOperator;
import com.alrivik.feature.setting.developer.config.model.DomainData;
import com.alrivik.feature.setting.developer.config.model.IDevListData;
import com.alrivik.feature.setting.developer.def.DeveloperConst;

import java.util.ArrayList;
import java.util.List;

public class SGIConfigFactory {
    /**
     * Returns a new group object on each call, so two calls give two independent trees that still
     * point at the same singleton. Entries are added in the order written here. Each one passes
     * false as its last constructor argument, the same value for every entry.
     */
    private static DevSettingParentConfig createSgiConfig() {
        DevSettingParentConfig config = new DevSettingParentConfig("SGI配置", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL);
        // getValue asks the singleton on every call rather than caching a copy, so a change made
        // to SgiDevConfig elsewhere shows on the next read. setValue passes the Boolean from the
        // UI straight through without checking it.
        config.addConfig(new DevSettingValueConfig("新版大搜生成式样式", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL,
                DeveloperConst.EditLevel.CAN_WRITE_ALL, new IDevBooleanOperator() {

            @Override
            public Boolean getValue() {
                return SgiDevConfig.getInstance().isEnvSwitch();
            }

            @Override
            public void setValue(Boolean value) {
                SgiDevConfig.getInstance().setEnvSwitch(value);
            }
        }, false));
        // The label says a restart is needed. setValue only stores the flag on the singleton, and
        // nothing in this factory restarts or reapplies anything.
        config.addConfig(new DevSettingValueConfig("AI搜索2.0开关，重启生效", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL,
                DeveloperConst.EditLevel.CAN_WRITE_ALL, new IDevBooleanOperator() {

            @Override
            public Boolean getValue() {
                return SgiDevConfig.getInstance().isV2Switch();
            }

            @Override
            public void setValue(Boolean value) {
                SgiDevConfig.getInstance().setV2Switch(value);
            }
        }, false));
        config.addConfig(new DevSettingValueConfig("走在线预渲染", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL,
                DeveloperConst.EditLevel.CAN_WRITE_ALL, new IDevBooleanOperator() {

            @Override
            public Boolean getValue() {
                return SgiDevConfig.getInstance().isPrerenderOnline();
            }

            @Override
            public void setValue(Boolean value) {
                SgiDevConfig.getInstance().setPrerenderOnline(value);
            }
        }, false));
        // This toggle writes vsearchV2Switch, which is a separate property from the v2Switch
        // written by the entry two above. Turning on one does not change the other.
        config.addConfig(new DevSettingValueConfig("AI搜索2.5开关，垂搜与大搜容器融合", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL,
                DeveloperConst.EditLevel.CAN_WRITE_ALL, new IDevBooleanOperator() {

            @Override
            public Boolean getValue() {
                return SgiDevConfig.getInstance().isVsearchV2Switch();
            }

            @Override
            public void setValue(Boolean value) {
                SgiDevConfig.getInstance().setVsearchV2Switch(value);
            }
        }, false));
        config.addConfig(new DevSettingValueConfig("开启机器人上报按钮", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL,
                DeveloperConst.EditLevel.CAN_WRITE_ALL, new IDevBooleanOperator() {

            @Override
            public Boolean getValue() {
                return SgiDevConfig.getInstance().isRobotReportBtn();
            }

            @Override
            public void setValue(Boolean value) {
                SgiDevConfig.getInstance().setRobotReportBtn(value);
            }
        }, false));
        config.addConfig(new DevSettingValueConfig("预渲染页直接展示验证", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL,
                DeveloperConst.EditLevel.CAN_WRITE_ALL, new IDevBooleanOperator() {

            @Override
            public Boolean getValue() {
                return SgiDevConfig.getInstance().isPrerenderWindowShow();
            }

            @Override
            public void setValue(Boolean value) {
                SgiDevConfig.getInstance().setPrerenderWindowShow(value);
            }
        }, false));
        // Like the other toggles, this entry only stores a flag. Any use of the random background
        // colour happens in code that reads SgiDevConfig.
        config.addConfig(new DevSettingValueConfig("WebView随机背景色，验证预渲染窗口是否重新创建",
                DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL, DeveloperConst.EditLevel.CAN_WRITE_ALL,
                new IDevBooleanOperator() {

                    @Override
                    public Boolean getValue() {
                        return SgiDevConfig.getInstance().isWebviewBgColorRandom();
                    }

                    @Override
                    public void setValue(Boolean value) {
                        SgiDevConfig.getInstance().setWebviewBgColorRandom(value);
                    }
                }, false));
        // A select operator pairs a stored string with a fixed list of choices. The stored value
        // goes through getMainDocumentHost and setMainDocumentHost, and the list below only
        // supplies the options.
        config.addConfig(new DevSettingValueConfig("主文档HOST替换-大搜+垂搜", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL,
                DeveloperConst.EditLevel.CAN_WRITE_ALL, new IDevSelectStringOperator() {

            @Override
            public String getValue() {
                return SgiDevConfig.getInstance().getMainDocumentHost();
            }

            @Override
            public void setValue(String value) {
                SgiDevConfig.getInstance().setMainDocumentHost(value);
            }

            @Override
            public List<IDevListData> getSelectDataList() {
                // Builds a new list on every call with seven DomainData items. The first is a
                // placeholder that has a title but no domain set. The six after it each have both
                // a title and a domain.
                List<IDevListData> list = new ArrayList<>();
                DomainData top = new DomainData();
                top.setTitle("请选择");
                list.add(top);
                DomainData online = new DomainData();
                online.setTitle("线上(m.search.example)");
                online.setDomain("m.search.example");
                list.add(online);
                DomainData daily = new DomainData();
                daily.setTitle("测试(test.search.example)");
                daily.setDomain("test.search.example");
                list.add(daily);
                DomainData pre = new DomainData();
                pre.setTitle("预发(pre.search.example)");
                pre.setDomain("pre.search.example");
                list.add(pre);
                DomainData prePublish = new DomainData();
                prePublish.setTitle("线上预发(publish.search.example)");
                prePublish.setDomain("publish.search.example");
                list.add(prePublish);
                DomainData gray1 = new DomainData();
                gray1.setTitle("灰度1(gray1.search.example)");
                gray1.setDomain("gray1.search.example");
                list.add(gray1);
                DomainData gray2 = new DomainData();
                gray2.setTitle("灰度2(gray2.search.example)");
                gray2.setDomain("gray2.search.example");
                list.add(gray2);
                return list;
            }
        }, false));
        // A free-text field whose label shows the expected shape, a leading ampersand followed by
        // key=value pairs. The text is stored as typed, with no parsing or validation here.
        config.addConfig(new DevSettingValueConfig("主文档URL加参-大搜+垂搜（例子：&a=x&b=y）", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL,
                DeveloperConst.EditLevel.CAN_WRITE_ALL, new IDevStringOperator() {

            @Override
            public String getValue() {
                return SgiDevConfig.getInstance().getMainDocumentParams();
            }

            @Override
            public void setValue(String value) {
                SgiDevConfig.getInstance().setMainDocumentParams(value);
            }
        }, false));
        // Stored as typed, like the field above, but into a separate property, addUrlParams.
        // Setting one of the two parameter fields leaves the other unchanged.
        config.addConfig(new DevSettingValueConfig("主接口URL加参-大搜（例子：&a=x&b=y）", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL,
                DeveloperConst.EditLevel.CAN_WRITE_ALL, new IDevStringOperator() {

            @Override
            public String getValue() {
                return SgiDevConfig.getInstance().getAddUrlParams();
            }

            @Override
            public void setValue(String value) {
                SgiDevConfig.getInstance().setAddUrlParams(value);
            }
        }, false));
        // Another plain boolean passthrough. The advice in the label to turn it off in test
        // environments is not enforced by any code here.
        config.addConfig(new DevSettingValueConfig("SGI搜索框预测功能(测试环境建议关闭)", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL,
                DeveloperConst.EditLevel.CAN_WRITE_ALL, new IDevBooleanOperator() {

            @Override
            public Boolean getValue() {
                return SgiDevConfig.getInstance().isSearchPredict();
            }

            @Override
            public void setValue(Boolean value) {
                SgiDevConfig.getInstance().setSearchPredict(value);
            }
        }, false));
        // Writes onReviewSwitch only. Any effect on CMS behaviour described in the label comes
        // from code that reads the flag, not from this entry.
        config.addConfig(new DevSettingValueConfig("商店审核模拟开关，开启后CMS线上不生效", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL,
                DeveloperConst.EditLevel.CAN_WRITE_ALL, new IDevBooleanOperator() {
            @Override
            public Boolean getValue() {
                return SgiDevConfig.getInstance().isOnReviewSwitch();
            }

            @Override
            public void setValue(Boolean value) {
                SgiDevConfig.getInstance().setOnReviewSwitch(value);
            }
        }, false));
        return config;
    }

    /**
     * The public entry point. It makes the outer group, adds the master switch first and then the
     * nested group. A caller gets both levels from this single call.
     */
    public static DevSettingParentConfig createSgiSearchConfig() {
        DevSettingParentConfig config = new DevSettingParentConfig("SGI Search", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL);
        // The label says the settings below only take effect when this switch is on. This factory
        // does not enforce that, since every nested entry reads and writes its own property
        // whatever primarySwitch holds.
        config.addConfig(new DevSettingValueConfig("SGI总开关，打开下面配置才生效", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL,
                DeveloperConst.EditLevel.CAN_WRITE_ALL, new IDevBooleanOperator() {

            @Override
            public Boolean getValue() {
                return SgiDevConfig.getInstance().isPrimarySwitch();
            }

            @Override
            public void setValue(Boolean value) {
                SgiDevConfig.getInstance().setPrimarySwitch(value);
            }
        }, false));
        // Nests the group from createSgiConfig as one child of this parent, so addConfig takes
        // parent groups as well as single value entries.
        config.addConfig(createSgiConfig());
        return config;
    }
}
