/*
 * View for the deep-think panel built on BaseAiSimpleView. It reports AI_DEEP_THINK_PANEL as its
 * config and fills its title, subtitle and icon from that config and the panel model. It also
 * blocks automatic window pushing while the panel model reports the feature disabled. Each
 * override first offers the call to the surgeon bridge.
 */
package com.alrivik.feature.searchpage.aideepthink;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchpage.ai.view.BaseAiSimpleView;
import com.alrivik.feature.searchpage.aitool.QkEvoAiToolHelper;
import com.alrivik.feature.searchpage.aitool.QkEvoSearchAiConfig;
import com.alrivik.feature.searchpage.cms.AiDeepThinkPanelModel;

public class QkEvoDeepThinkView extends BaseAiSimpleView {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(2046605893);
    }

    public QkEvoDeepThinkView(Context context) {
        super(context);
    }

    @Override
    protected boolean disableAutoPushWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Uses the same isFuncDisabled flag that makes the presenter's shouldShowDefault return
        // false.
        return AiDeepThinkPanelModel.getInstance().isFuncDisabled();
    }

    @Override
    public QkEvoSearchAiConfig getAiConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (QkEvoSearchAiConfig) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return QkEvoSearchAiConfig.AI_DEEP_THINK_PANEL;
    }

    @Override
    protected void setupViewStyle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // The title and icon come from the shared tool config, while the subtitle comes from the
        // panel model.
        mTitleTv.setText(QkEvoAiToolHelper.getToolTitle(QkEvoSearchAiConfig.AI_DEEP_THINK_PANEL));
        mSubtitleTv.setText(AiDeepThinkPanelModel.getInstance().getSubtitle());
        QkEvoAiToolHelper.setToolIcon(mTitleIv, QkEvoSearchAiConfig.AI_DEEP_THINK_PANEL);
    }

}
