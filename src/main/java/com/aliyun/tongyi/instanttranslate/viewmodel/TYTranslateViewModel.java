package com.aliyun.tongyi.instanttranslate.viewmodel;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.instanttranslate.bean.TranslatePageConfig;
import com.aliyun.tongyi.kit.utils.JsonUtil;
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils;
import com.aliyun.tongyi.voicechat.viewmodel.VoiceChatViewModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

public final class TYTranslateViewModel extends VoiceChatViewModel {
    private static transient ISurgeon $surgeonFlag;
    @NotNull
    private final Lazy pageConfigLazy = LazyKt.lazy(() -> loadDefaultPageConfig());

    static {
        ReportUtil.addClassCallTime(135553429);
    }

    /**
     * Reads the config stored under the preferences key; fresh defaults when none is stored.
     */
    private static final TranslatePageConfig loadDefaultPageConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (TranslatePageConfig) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return TranslatePageConfig.Companion.getConfig();
    }

    @NotNull
    public final TranslatePageConfig getPageConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (TranslatePageConfig) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return (TranslatePageConfig) pageConfigLazy.getValue();
    }

    public final void savePageConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Overwrites the stored JSON with the current in-memory config. Calling this before any
        // getPageConfig saves the stored config again, or the defaults when none is stored.
        SharedPreferencesUtils.putString("sp_ty_translate_page_vm", JsonUtil.toJson(getPageConfig()));
    }
}
