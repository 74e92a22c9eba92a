/*
 * Holds one classification result: a main type key, the probability reported for it, and an
 * optional subtype. ClassifyUtils.parseModels builds these from a result map and sets a subtype
 * only for certificate_cls results, and sortByProbability orders them by the probability field.
 * Every accessor first checks the static $surgeonFlag hook; when InstrumentAPI.support accepts the
 * method's id, it returns what surgeon$dispatch gives instead of using the field.
 */
package com.alrivik.feature.study.main.detector.classify;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ClassifyModel {
    /**
     * SOURCE retention keeps this annotation out of the class file, so it only marks parameters
     * and fields for source-level tooling; its constants are also the keys ClassifyUtils reads
     * from the result map.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MainType {
        String HAS_TABLE = "has_table";
        String DOUBLE_PAGE = "is_double_page";
        String QR_CODE = "has_qr_code";
        String OCR = "need_ocr";
        String STUDY_QUESTION = "need_search_question";
        String CERTIFICATE_CLS = "certificate_cls";
        String SCENE_CLS = "scene_cls";
    }
    private static transient ISurgeon $surgeonFlag;
    private double probability;
    @MainType
    private String mainType;
    private String subType;

    static {
        ReportUtil.addClassCallTime(223770102);
    }

    /**
     * subType is left null here, and only setSubType fills it.
     */
    public ClassifyModel(@MainType String mainType, double probability) {
        this.mainType = mainType;
        this.probability = probability;
    }

    public String getMainType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return mainType;
    }

    public double getProbability() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            // The dispatched value is unboxed from Double, so a hook answering id "3" must return
            // a non-null Double.
            return (Double) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return probability;
    }

    public String getSubType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return subType;
    }

    public void setMainType(String mainType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, mainType});
            return;
        }
        this.mainType = mainType;
    }

    public void setProbability(double probability) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, probability});
            return;
        }
        this.probability = probability;
    }

    public void setSubType(String subType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, subType});
            return;
        }
        this.subType = subType;
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // Strings are quoted and a missing subtype prints as 'null', e.g.
        // ClassifyModel{mainType='has_qr_code', probability=0.92, subType='null'}.
        return "ClassifyModel{" +
                "mainType='" + mainType + '\'' +
                ", probability=" + probability +
                ", subType='" + subType + '\'' +
                '}';
    }
}
