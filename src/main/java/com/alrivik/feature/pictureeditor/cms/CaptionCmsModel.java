/*
 * Holds one CMS caption configuration as parsed by fastjson: a scene string plus a list of caption
 * entries, each with an id, a cover, a package URL, a font name and its URL, a benefits string and
 * an integer version. fastjson fills the fields through the setters, matching JSON keys by the
 * @JSONField names, and callers read them back through the getters; the classes hold no other
 * state and run no logic.
 */
package com.alrivik.feature.pictureeditor.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

@Keep
public class CaptionCmsModel extends BaseCMSBizData {

    @JSONField(name = "captionScene")
    private String captionScene;

    /**
     * Bound to the JSON key caption rather than the field name; stays null when that key is
     * absent, so readers must check before iterating.
     */
    @JSONField(name = "caption")
    private List<CaptionBean> mCaptionBeanList;

    /**
     * Static nested, so fastjson can build each list element without an outer instance.
     */
    @Keep
    public static class CaptionBean {
        @JSONField(name = "captionId")
        private String captionId;

        @JSONField(name = "cover")
        private String cover;

        @JSONField(name = "packageUrl")
        private String packageUrl;

        @JSONField(name = "fontName")
        private String fontName;

        @JSONField(name = "fontUrl")
        private String fontUrl;

        @JSONField(name = "benefits")
        private String benefits;

        /**
         * Primitive, so a missing version key leaves 0 rather than null.
         */
        @JSONField(name = "version")
        private int version;

        public String getBenefits() {
            return benefits;
        }

        public String getCaptionId() {
            return captionId;
        }

        public String getCover() {
            return cover;
        }

        public String getFontName() {
            return fontName;
        }

        public String getFontUrl() {
            return fontUrl;
        }

        public String getPackageUrl() {
            return packageUrl;
        }

        public int getVersion() {
            return version;
        }

        public void setBenefits(String benefits) {
            this.benefits = benefits;
        }

        public void setCaptionId(String captionId) {
            this.captionId = captionId;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setFontName(String fontName) {
            this.fontName = fontName;
        }

        public void setFontUrl(String fontUrl) {
            this.fontUrl = fontUrl;
        }

        public void setPackageUrl(String packageUrl) {
            this.packageUrl = packageUrl;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * Returns the model's own list instance, so a caller's changes show up in later reads.
     */
    public List<CaptionBean> getCaptionBeanList() {
        return mCaptionBeanList;
    }

    public String getCaptionScene() {
        return captionScene;
    }

    /**
     * Stores the given list without copying it, so the caller and the model share one list.
     */
    public void setCaptionBeanList(List<CaptionBean> mCaptionBeanList) {
        this.mCaptionBeanList = mCaptionBeanList;
    }

    public void setCaptionScene(String captionScene) {
        this.captionScene = captionScene;
    }
}
