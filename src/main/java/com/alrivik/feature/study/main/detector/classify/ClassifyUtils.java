/*
 * Turns a raw classifier result map into ClassifyModel entries and orders them by probability.
 * parseModels walks the requested type keys in order and keeps only entries that are flagged
 * positive or, for certificates, have a known subtype. sortByProbability then sorts that list from
 * highest to lowest probability.
 */
package com.alrivik.feature.study.main.detector.classify;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ClassifyUtils {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(501007810);
    }

    /**
     * Orders descending by returning the sign of the difference rather than casting it to int,
     * which would turn a gap like 0.05 into 0; for 0.9 vs 0.5 the diff is 0.4, so it returns -1
     * and 0.9 comes first.
     */
    private static int compareByProbability(ClassifyModel oo1, ClassifyModel oo2) {
        double diff = oo1.getProbability() - oo2.getProbability();
        if (diff == 0) {
            return 0;
        }
        return diff < 0 ? 1 : -1;
    }

    /**
     * 解析分类结果和校验
     */
    public static List<ClassifyModel> parseModels(List<String> types, Map<String, Object> result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List) surgeon.surgeon$dispatch("1", new Object[]{types, result});
        }
        List<ClassifyModel> target = new ArrayList<>();
        if (result == null) {
            return target;
        }
        // Output follows the order of types, and keys in result that are not listed in types are
        // ignored.
        for (String type : types) {
            Object value = result.get(type);
            if (value == null) {
                continue;
            }
            List<Object> models = (List<Object>) result.get(type);
            // Certificate entries hold [subtype string, Double probability]; every other type
            // holds [Integer flag, Double probability] and is kept only when the flag is non-zero,
            // so [1, 0.92] for has_qr_code yields one model and [0, 0.3] yields none.
            if (TextUtils.equals(ClassifyModel.MainType.CERTIFICATE_CLS, type)) {
                String subType = (String) models.get(0);
                if (TextUtils.equals(subType, "unknown")) {
                    continue;
                }
                ClassifyModel model = new ClassifyModel(type, (Double) models.get(1));
                model.setSubType(subType);
                target.add(model);
                continue;
            }
            Integer real = (Integer) models.get(0);
            if (real == null || real == 0) {
                continue;
            }
            target.add(new ClassifyModel(type, (Double) models.get(1)));
        }

        return target;
    }

    public static List<ClassifyModel> sortByProbability(List<ClassifyModel> data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (List) surgeon.surgeon$dispatch("2", new Object[]{data});
        }
        // Sorts the passed list in place and returns that same list, not a copy.
        Collections.sort(data, (o1, o2) -> compareByProbability(o1, o2));
        return data;
    }
}
