/*
 * Models a guide response as a tree of plain serializable beans. The outer object carries status
 * flags, error fields, a trace id and a DataBean. DataBean holds the list of GuideBean entries,
 * and each GuideBean holds a question, more strings and a list of OptionBean choices. An
 * OptionBean can point to a further GuideBean through childGuilde, so guides can nest to any
 * depth. Every accessor reads or writes its field after checking InstrumentAPI.support against its
 * own class's $surgeonFlag, which, when supported, forwards the call through surgeon$dispatch
 * instead.
 */
package com.aliyun.tongyi.beans;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;

public class GuideResponse implements Serializable {
    /**
     * Static and transient, so it is never part of a serialized GuideResponse; each nested class
     * declares its own flag.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * A fixed serialVersionUID keeps serialized streams compatible across builds while the fields
     * stay compatible; the nested classes declare none, so theirs is computed from their structure
     * and changes when they change.
     */
    private static final long serialVersionUID = 2308112780157983674L;
    /**
     * success and failed are stored independently; nothing here keeps them opposite, so both can
     * be true or both false at once.
     */
    private boolean success;
    private boolean failed;
    /**
     * errorCode, errorInfo and traceId stay null unless set; no method fills them from the flags.
     */
    private String errorCode;
    private String errorInfo;
    private String traceId;
    /**
     * data stays null until setData, so reaching the guide list needs a null check on both data
     * and getGuide().
     */
    private DataBean data;

    public boolean isSuccess() {

        if (InstrumentAPI.support($surgeonFlag, "1188703558")) {
            // The dispatched Object is cast and unboxed to boolean; a null result throws
            // NullPointerException and a non-Boolean result throws ClassCastException.
            return (boolean) $surgeonFlag.surgeon$dispatch("1188703558",new Object[]{this});
        }

        return success;
    }

    /**
     * Setters replace the field without validation; on the dispatched path they return early and
     * leave the field untouched.
     */
    public void setSuccess(boolean success) {

        if (InstrumentAPI.support($surgeonFlag, "1962597670")) {
            $surgeonFlag.surgeon$dispatch("1962597670",new Object[]{this,success});
            return;
        }

        this.success = success;
    }

    public boolean isFailed() {

        if (InstrumentAPI.support($surgeonFlag, "1604220780")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("1604220780",new Object[]{this});
        }

        return failed;
    }

    public void setFailed(boolean failed) {

        if (InstrumentAPI.support($surgeonFlag, "1915043480")) {
            $surgeonFlag.surgeon$dispatch("1915043480",new Object[]{this,failed});
            return;
        }

        this.failed = failed;
    }

    public String getErrorCode() {

        if (InstrumentAPI.support($surgeonFlag, "636966544")) {
            return (String) $surgeonFlag.surgeon$dispatch("636966544",new Object[]{this});
        }

        return errorCode;
    }

    public void setErrorCode(String errorCode) {

        if (InstrumentAPI.support($surgeonFlag, "600888806")) {
            $surgeonFlag.surgeon$dispatch("600888806",new Object[]{this,errorCode});
            return;
        }

        this.errorCode = errorCode;
    }

    public String getErrorInfo() {

        if (InstrumentAPI.support($surgeonFlag, "1322525393")) {
            return (String) $surgeonFlag.surgeon$dispatch("1322525393",new Object[]{this});
        }

        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {

        if (InstrumentAPI.support($surgeonFlag, "378376645")) {
            $surgeonFlag.surgeon$dispatch("378376645",new Object[]{this,errorInfo});
            return;
        }

        this.errorInfo = errorInfo;
    }

    public String getTraceId() {

        if (InstrumentAPI.support($surgeonFlag, "-1821463493")) {
            return (String) $surgeonFlag.surgeon$dispatch("-1821463493",new Object[]{this});
        }

        return traceId;
    }

    public void setTraceId(String traceId) {

        if (InstrumentAPI.support($surgeonFlag, "2047920283")) {
            $surgeonFlag.surgeon$dispatch("2047920283",new Object[]{this,traceId});
            return;
        }

        this.traceId = traceId;
    }

    public DataBean getData() {

        if (InstrumentAPI.support($surgeonFlag, "-1910065665")) {
            return (DataBean) $surgeonFlag.surgeon$dispatch("-1910065665",new Object[]{this});
        }

        return data;
    }

    public void setData(DataBean data) {

        if (InstrumentAPI.support($surgeonFlag, "-1603864013")) {
            $surgeonFlag.surgeon$dispatch("-1603864013",new Object[]{this,data});
            return;
        }

        this.data = data;
    }


    /**
     * Wraps the guide list; the list reference is stored and returned as is, so changes made
     * through getGuide() show up in this bean.
     */
    public static class DataBean implements Serializable {
        /**
         * Each nested class has its own flag, so support is checked per class and not through the
         * outer GuideResponse flag.
         */
        private static transient ISurgeon $surgeonFlag;
        private List<GuideBean> guide;

        public List<GuideBean> getGuide() {

            if (InstrumentAPI.support($surgeonFlag, "292441810")) {
                // Unchecked cast: because of erasure, a list with wrong element types passes here
                // and only fails when its elements are read as GuideBean.
                return (List<GuideBean>) $surgeonFlag.surgeon$dispatch("292441810",new Object[]{this});
            }

            return guide;
        }

        public void setGuide(List<GuideBean> guide) {

            if (InstrumentAPI.support($surgeonFlag, "-1495110958")) {
                $surgeonFlag.surgeon$dispatch("-1495110958",new Object[]{this,guide});
                return;
            }

            this.guide = guide;
        }
    }

    /**
     * One guide step: a question, its option list and four more strings; none of them is checked
     * or derived from another.
     */
    public static class GuideBean implements Serializable {
        private static transient ISurgeon $surgeonFlag;
        /**
         * question and guideQuestion are separate fields with separate accessors; setting one does
         * not change the other.
         */
        private String question;
        /**
         * options may be null or empty; nothing here creates a default list.
         */
        private List<OptionBean> options;
        private String guideIcon;
        private String guideText;
        private String guideDescription;
        private String guideQuestion;


        public String getQuestion() {

            if (InstrumentAPI.support($surgeonFlag, "-814063175")) {
                return (String) $surgeonFlag.surgeon$dispatch("-814063175",new Object[]{this});
            }

            return question;
        }

        public void setQuestion(String question) {

            if (InstrumentAPI.support($surgeonFlag, "651517509")) {
                $surgeonFlag.surgeon$dispatch("651517509",new Object[]{this,question});
                return;
            }

            this.question = question;
        }

        public List<OptionBean> getOptions() {

            if (InstrumentAPI.support($surgeonFlag, "2110108488")) {
                return (List<OptionBean>) $surgeonFlag.surgeon$dispatch("2110108488",new Object[]{this});
            }

            return options;
        }

        public void setOptions(List<OptionBean> options) {

            if (InstrumentAPI.support($surgeonFlag, "90800668")) {
                $surgeonFlag.surgeon$dispatch("90800668",new Object[]{this,options});
                return;
            }

            this.options = options;
        }

        public String getGuideIcon() {

            if (InstrumentAPI.support($surgeonFlag, "-253959976")) {
                return (String) $surgeonFlag.surgeon$dispatch("-253959976",new Object[]{this});
            }

            return guideIcon;
        }

        public void setGuideIcon(String guideIcon) {

            if (InstrumentAPI.support($surgeonFlag, "-1248029538")) {
                $surgeonFlag.surgeon$dispatch("-1248029538",new Object[]{this,guideIcon});
                return;
            }

            this.guideIcon = guideIcon;
        }

        public String getGuideText() {

            if (InstrumentAPI.support($surgeonFlag, "1603962764")) {
                return (String) $surgeonFlag.surgeon$dispatch("1603962764",new Object[]{this});
            }

            return guideText;
        }

        public void setGuideText(String guideText) {

            if (InstrumentAPI.support($surgeonFlag, "513000554")) {
                $surgeonFlag.surgeon$dispatch("513000554",new Object[]{this,guideText});
                return;
            }

            this.guideText = guideText;
        }

        public String getGuideDescription() {

            if (InstrumentAPI.support($surgeonFlag, "1460377651")) {
                return (String) $surgeonFlag.surgeon$dispatch("1460377651",new Object[]{this});
            }

            return guideDescription;
        }

        public void setGuideDescription(String guideDescription) {

            if (InstrumentAPI.support($surgeonFlag, "1150239499")) {
                $surgeonFlag.surgeon$dispatch("1150239499",new Object[]{this,guideDescription});
                return;
            }

            this.guideDescription = guideDescription;
        }

        public String getGuideQuestion() {

            if (InstrumentAPI.support($surgeonFlag, "1971731909")) {
                return (String) $surgeonFlag.surgeon$dispatch("1971731909",new Object[]{this});
            }

            return guideQuestion;
        }

        public void setGuideQuestion(String guideQuestion) {

            if (InstrumentAPI.support($surgeonFlag, "-874516655")) {
                $surgeonFlag.surgeon$dispatch("-874516655",new Object[]{this,guideQuestion});
                return;
            }

            this.guideQuestion = guideQuestion;
        }
    }

    /**
     * One choice in a guide: val, label, icon and type strings, an optional nested GuideBean and a
     * click flag.
     */
    public static class OptionBean implements Serializable {
        private static transient ISurgeon $surgeonFlag;
        private String val;
        private String label;
        private String icon;
        private String type;
        /**
         * Public, so it can be written directly as well as through setChildGuilde; a direct write
         * skips the dispatch check in the setter. A nested GuideBean may hold options with further
         * children.
         */
        public GuideBean childGuilde;
        /**
         * Starts as true for objects built with the constructor; an object restored by Java
         * deserialization takes the value from the stream instead, since field initializers do not
         * run then.
         */
        private boolean canBeClick = true;


        public String getVal() {

            if (InstrumentAPI.support($surgeonFlag, "1126680603")) {
                return (String) $surgeonFlag.surgeon$dispatch("1126680603",new Object[]{this});
            }

            return val;
        }

        public void setVal(String val) {

            if (InstrumentAPI.support($surgeonFlag, "1985908411")) {
                $surgeonFlag.surgeon$dispatch("1985908411",new Object[]{this,val});
                return;
            }

            this.val = val;
        }

        public String getLabel() {

            if (InstrumentAPI.support($surgeonFlag, "592095406")) {
                return (String) $surgeonFlag.surgeon$dispatch("592095406",new Object[]{this});
            }

            return label;
        }

        public void setLabel(String label) {

            if (InstrumentAPI.support($surgeonFlag, "-628511352")) {
                $surgeonFlag.surgeon$dispatch("-628511352",new Object[]{this,label});
                return;
            }

            this.label = label;
        }

        public String getIcon() {

            if (InstrumentAPI.support($surgeonFlag, "1428603893")) {
                return (String) $surgeonFlag.surgeon$dispatch("1428603893",new Object[]{this});
            }

            return icon;
        }

        public void setIcon(String icon) {

            if (InstrumentAPI.support($surgeonFlag, "1044290953")) {
                $surgeonFlag.surgeon$dispatch("1044290953",new Object[]{this,icon});
                return;
            }

            this.icon = icon;
        }

        public String getType() {

            if (InstrumentAPI.support($surgeonFlag, "-1633670090")) {
                return (String) $surgeonFlag.surgeon$dispatch("-1633670090",new Object[]{this});
            }

            return type;
        }

        public void setType(String type) {

            if (InstrumentAPI.support($surgeonFlag, "603077992")) {
                $surgeonFlag.surgeon$dispatch("603077992",new Object[]{this,type});
                return;
            }

            this.type = type;
        }

        /**
         * Returns the nested guide, or null when this option has none.
         */
        public GuideBean getChildGuilde() {

            if (InstrumentAPI.support($surgeonFlag, "-500022258")) {
                return (GuideBean) $surgeonFlag.surgeon$dispatch("-500022258",new Object[]{this});
            }

            return childGuilde;
        }

        public void setChildGuilde(GuideBean childGuilde) {

            if (InstrumentAPI.support($surgeonFlag, "-1426344286")) {
                $surgeonFlag.surgeon$dispatch("-1426344286",new Object[]{this,childGuilde});
                return;
            }

            this.childGuilde = childGuilde;
        }

        public boolean canBeClick() {

            if (InstrumentAPI.support($surgeonFlag, "-650818497")) {
                return (boolean) $surgeonFlag.surgeon$dispatch("-650818497",new Object[]{this});
            }

            return canBeClick;
        }

        /**
         * The flag is only stored here; nothing in this class blocks any action when it is false.
         */
        public void setCanBeClick(boolean canBeClick) {

            if (InstrumentAPI.support($surgeonFlag, "-84751855")) {
                $surgeonFlag.surgeon$dispatch("-84751855",new Object[]{this,canBeClick});
                return;
            }

            this.canBeClick = canBeClick;
        }
    }
}
