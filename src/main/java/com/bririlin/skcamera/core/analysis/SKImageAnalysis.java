/*
 * Declares Analyzer, a single-method callback whose analyze method takes a non-null SKImage.
 */
package com.bririlin.skcamera.core.analysis;

import androidx.annotation.NonNull;

import com.bririlin.skcamera.analysis.SKImage;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SKImageAnalysis {

    static {
        ReportUtil.addClassCallTime(21512508);
    }

    public interface Analyzer {

        void analyze(@NonNull SKImage image);
    }
}
