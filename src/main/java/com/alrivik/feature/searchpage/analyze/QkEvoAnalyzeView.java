/*
 * Simple view built on BaseAiSimpleView and typed as the contract's View. It reports AI_ANALYZE as
 * its config, fills the title from QkEvoAiToolHelper and the subtitle from AiAnalyzeCmsModel. It
 * blocks automatic window pushing whenever that CMS model marks the function disabled.
 */
package com.alrivik.feature.searchpage.analyze;

import android.content.Context;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchpage.ai.view.BaseAiSimpleView;
import com.alrivik.feature.searchpage.aitool.QkEvoAiToolHelper;
import com.alrivik.feature.searchpage.aitool.QkEvoSearchAiConfig;
import com.alrivik.feature.searchpage.cms.AiAnalyzeCmsModel;

public class QkEvoAnalyzeView extends BaseAiSimpleView implements View.OnClickListener, QkEvoAnalyzeContract.View {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1764791821);
        ReportUtil.addClassCallTime(2036236311);
    }

    public QkEvoAnalyzeView(Context context) {
        super(context);
    }

    @Override
    protected boolean disableAutoPushWindow() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "2") ? AiAnalyzeCmsModel.getInstance().isFuncDisabled() : ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{this})).booleanValue();
    }

    @Override
    public QkEvoSearchAiConfig getAiConfig() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "3") ? QkEvoSearchAiConfig.AI_ANALYZE : (QkEvoSearchAiConfig) surgeon.surgeon$dispatch("3", new Object[]{this});
    }

    @Override
    protected void setupViewStyle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        this.mTitleTv.setText(QkEvoAiToolHelper.getToolTitle(QkEvoSearchAiConfig.AI_ANALYZE));
        // The subtitle is read from the CMS model each time the style is set up, so it shows the
        // model's value at that moment.
        this.mSubtitleTv.setText(AiAnalyzeCmsModel.getInstance().getSubtitle());
    }
}
