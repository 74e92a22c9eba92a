/*
 * Carries the entity-migration settings delivered by the CMS: a master switch, a request interval,
 * and the texts, keywords and agreement links of a main and a secondary dialog. fastjson fills
 * each field from the JSON key named in its annotation, and @Keep stops code shrinking from
 * removing or renaming these classes and their fields.
 */
package com.alrivik.feature.entitymigration.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class EntityMigrationConfigCmsData extends BaseCMSBizData {
    @JSONField(name = "enableMigration")
    public boolean enableMigration;
    @JSONField(name = "mainDialog")
    public MainDialogBean mainDialog;
    /**
     * A missing key leaves this at 0; EntityMigrationConfigCmsModel.getRequestInterval replaces
     * zero or negative values with 1.
     */
    @JSONField(name = "requestInterval")
    public int requestInterval;
    @JSONField(name = "subDialog")
    public SubDialogBean subDialog;

    static {
        ReportUtil.addClassCallTime(1683787871);
    }

    @Keep
    public static class MainDialogBean {
        @JSONField(name = "content")
        public String content;
        @JSONField(name = "privacyAgreementKeyWord")
        public String privacyAgreementKeyWord;
        @JSONField(name = "privacyAgreementUrl")
        public String privacyAgreementUrl;
        @JSONField(name = "softwareAgreementKeyWord")
        public String softwareAgreementKeyWord;
        @JSONField(name = "softwareAgreementUrl")
        public String softwareAgreementUrl;
        @JSONField(name = "title")
        public String title;

        static {
            ReportUtil.addClassCallTime(71003655);
        }
    }

    @Keep
    public static class SubDialogBean {
        @JSONField(name = "content")
        public String content;
        @JSONField(name = "keyWord")
        public String keyWord;
        @JSONField(name = "title")
        public String title;

        static {
            ReportUtil.addClassCallTime(1448725445);
        }
    }
}
