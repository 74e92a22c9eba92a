/*
 * Holds a single process-wide manager that takes the preset word configuration from the activation
 * channel's CMS data, hands it to a PresetWordHandler, and forwards show, hide, click, exposure,
 * search and close events to that handler. Every delegating method checks the handler for null.
 * Before initHandler or after release, these calls do nothing and return an empty string, null,
 * false or the NORMAL enum value. addBwTaskIfNeed calls initHandler itself, so it works as the
 * entry point. The constructor subscribes to dual mode changes: the word is hidden in dual mode
 * and shown otherwise. The last stored record and the shown flag are read straight from
 * process-safe shared preferences, not from the handler.
 */
package com.alrivik.feature.integration.presetword;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.model.CMSDataHelper;
import com.uc.sdk.cms.model.bean.CMSDataItem;
import com.alrivik.business.channel.ActivationManager;
import com.alrivik.business.channel.ChannelBusinessStat;
import com.alrivik.feature.homepage.dualmode.DualModeListener;
import com.alrivik.feature.homepage.dualmode.DualModeStateManager;
import com.alrivik.feature.integration.IntegrateTraceStatHelper;
import com.alrivik.feature.integration.IntegrationStatHelper;
import com.alrivik.feature.integration.IntegrationULog;
import com.alrivik.feature.integration.presetword.bean.PresetWordCmsData;
import com.alrivik.feature.integration.presetword.bean.PresetWordLocalRecordData;
import com.alrivik.feature.integration.presetword.impl.IPresetWordFunction;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 预置词管理：从布网 cms 获取预置词，并把展示、点击、搜索等操作交给 PresetWordHandler 处理。
 */
public class PresetWordManager implements IPresetWordFunction, DualModeListener {
    /**
     * Marker passed to the parse-failure stat when the CMS data has no usable preset word list.
     */
    private static final String VALUE_EMPTY = "value_empty";
    private PresetWordHandler handler;
    /**
     * Only set by enable and never reset here; no method of this class reads it except isEnabled.
     */
    private boolean enabled;
    /**
     * Guards handler creation so repeated or concurrent initHandler calls create and init one
     * handler; release clears it.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Holder idiom: the instance, and with it the dual mode listener registration, is created on
     * the first getInstance call.
     */
    private static class SingletonHolder {
        static PresetWordManager instance = new PresetWordManager();
    }

    public static PresetWordManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 设置是否可以携带搜索提示词
     */
    public void setCanCarryHint(boolean canCarryHint) {
        // Does nothing before initHandler. onPresetWordLongClickClose uses this to stop carrying
        // the hint after the user closes the word.
        if (handler != null) {
            handler.changeCanCarryHintStatus(canCarryHint);
        }
    }

    @Override
    public void addBwTaskIfNeed() {
        // The handler is created before any CMS check, so it exists even when no preset word data
        // arrives and later getters can delegate.
        initHandler();
        Map<String, String> cmsData = ActivationManager.getInstance().getBwDataMap();
        // Parsing is attempted only when the raw map contains the key; the trace stat records
        // whether it did.
        boolean hadCms = cmsData != null && !cmsData.isEmpty() && cmsData.containsKey("new_preset_word");

        IntegrateTraceStatHelper.traceCmsDataBack(hadCms);

        if (!hadCms) {
            return;
        }
        // The false flag is passed through unchanged; the item lookup below uses the same key and
        // flag.
        CMSData<PresetWordCmsData> bwData = ActivationManager.getInstance().getBwCmsData("new_preset_word", PresetWordCmsData.class, false);
        //cms获取
        if (bwData != null && !CollectionUtil.isEmpty(bwData.getBizDataList())) {
            // Only the first business entry is used; any further entries are ignored.
            PresetWordCmsData data = bwData.getBizDataList().get(0);
            if (data != null) {
                IntegrateTraceStatHelper.traceCmsParseResult("cms_parse_result", true, true, CollectionUtil.isEmpty(data.words) ? "" : JSON.toJSONString(data.words));
                ChannelBusinessStat.statPresetWordReceived();
                IntegrationStatHelper.recordBuwangTime();
                IntegrationULog.logInfo( "布网返回的预置词 = " + JSON.toJSONString(data));
                // Copies the validity window from the CMS envelope onto the bean, so the handler
                // receives start and end time together with the words.
                data.startTime = bwData.getStartTime();
                data.endTime = bwData.getEndTime();
                CMSDataItem item = ActivationManager.getInstance().getBwCmsDataItem("new_preset_word", false);
                // Priority is taken only from a non-empty bucket item; otherwise the bean keeps
                // the priority it was parsed with.
                if (item != null && !CMSDataHelper.isEmptyBucketItem(item)) {
                    data.priority = String.valueOf(item.priority);
                }
                if (handler != null) {
                    handler.showPresetWordTask(data, true);
                }
            }
        } else {
            // Reached when the parsed list is null or empty even though the raw key was present.
            IntegrateTraceStatHelper.traceCmsResult("cms_parse_result", false, true);
            IntegrationStatHelper.statParsePresetWordFail(VALUE_EMPTY);
        }
    }

    public String getPresetWordText() {
        if (handler != null) {
            return handler.getCmsWord();
        }
        return "";
    }

    public void initHandler() {
        // compareAndSet lets only the first caller since the last release go on; every other call
        // returns at once.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        handler = new PresetWordHandler();
        handler.init();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPatternMode() {
        return handler != null && handler.isPatternType();
    }

    public boolean isDisplayable() {
        return handler != null && handler.isPresetWordShown();
    }

    @Override
    public String getCarriedPresetWord() {
        if (handler != null) {
            return handler.getCarriedPresetWord();
        }
        return "";
    }

    @Override
    public String getCarriedPresetWordHint() {
        // A hint is returned only when carrying is allowed, the handler has word content and the
        // word is pattern type; in any other case the result is an empty string.
        if (handler != null && handler.canCarryHint() && handler.hasWordContent()) {
            PresetWordCmsData data = handler.getPresetWordData();
            if (handler.isPatternType()) {
                return data.words.get(0).content;
            }
        }
        return "";
    }

    @Override
    public String getCarriedPresetWordSearchHint() {
        if (handler != null && handler.canCarryHint() && handler.hasWordContent()) {
            PresetWordCmsData data = handler.getPresetWordData();
            if (handler.isPatternType()) {
                // The search target is chosen in this order: URL, then searchQuery, then the
                // display content. For example, a first word with an empty url, an empty
                // searchQuery and content "abc" yields "abc".
                if (!TextUtils.isEmpty(data.words.get(0).url)) {
                    return data.words.get(0).url;
                } else {
                    return TextUtils.isEmpty(data.words.get(0).searchQuery) ?
                            data.words.get(0).content : data.words.get(0).searchQuery;
                }
            }
        }
        return "";
    }

    @Override
    public boolean searchHintIsUrl() {
        if (handler != null && handler.canCarryHint() && handler.hasWordContent()) {
            PresetWordCmsData data = handler.getPresetWordData();
            if (handler.isPatternType()) {
                // Uses the same conditions as getCarriedPresetWordSearchHint, so callers can tell
                // whether that method returned a URL.
                return !TextUtils.isEmpty(data.words.get(0).url);
            }
        }
        return false;
    }

    @Override
    public PresetWordCmsData getCurrentPresetWordData() {
        if (handler != null) {
            return handler.getPresetWordData();
        }
        return null;
    }

    @Override
    public String getPresetRecordAndClear() {
        // Reads the stored record as JSON from process-safe preferences; an empty value returns an
        // empty string.
        String logStr = ProcessSafeSPUtil.getString(ContextManager.getApplicationContext(), "839741E580CC4DA1", "6EFDB7A6DA38215B", "");
        if (!TextUtils.isEmpty(logStr)) {
            try {
                PresetWordLocalRecordData data = JSON.parseObject(logStr, PresetWordLocalRecordData.class);
                String record = data.getUpdateStr();
                // The value is cleared only after a successful parse, so each record is handed out
                // once. A parse failure leaves the value in place and returns an empty string.
                ProcessSafeSPUtil.putString(ContextManager.getApplicationContext(), "839741E580CC4DA1", "6EFDB7A6DA38215B", "");
                return record;
            } catch (Exception ex) {
                return "";
            }
        }
        return "";
    }

    @Override
    public IntegrationPresetConfig.PresetWordLottieType getPresetWordLottieType() {
        if (handler != null) {
            return handler.getPresetWordLottieType();
        }
        return IntegrationPresetConfig.PresetWordLottieType.NORMAL;
    }

    @Override
    public IntegrationPresetConfig.PresetWordType getPresetWordType() {
        if (handler != null) {
            return handler.getPresetWordType();
        }
        return IntegrationPresetConfig.PresetWordType.NORMAL;
    }

    public void showIfAllowed() {
        // Shows only when the handler reports a pending show, whereas showPresetWord shows without
        // that check.
        if (handler != null && handler.isWaitingToShow()) {
            handler.show();
        }
    }

    @Override
    public void hidePresetWord() {
        if (handler != null) {
            handler.hidePresetWord();
        }
    }

    public void release() {
        // Resetting the flag lets the next initHandler build a fresh handler. The singleton stays
        // registered as a dual mode listener.
        initialized.set(false);
        handler = null;
    }

    @Override
    public boolean isClickableLottie() {
        IntegrationPresetConfig.PresetWordLottieType type = getPresetWordLottieType();
        // A lottie counts as clickable only when its type is not NORMAL and the current data
        // carries a non-empty jump URL.
        if (type != IntegrationPresetConfig.PresetWordLottieType.NORMAL) {
            if (handler != null && handler.getPresetWordData() != null
                    && !TextUtils.isEmpty(handler.getPresetWordData().lottieJumpUrl)) {
                return true;
            }
        }
        return false;
    }

    public void enable() {
        this.enabled = true;
    }

    @Override
    public boolean presetWordHadShow() {
        // Read straight from preferences, so it answers even before the handler exists.
        return ProcessSafeSPUtil.getBoolean(ContextManager.getApplicationContext(), "839741E580CC4DA1", "BCEE3DB532339FCE", false);
    }

    @Override
    public void setHadCarryCurrentPresetWord() {
        if (handler != null) {
            handler.setHadCarryCurrentPresetWord();
        }
    }

    @Override
    public void showPresetWord() {
        if (handler != null) {
            handler.show();
        }
    }

    @Override
    public void onLottieEnd() {
        if (handler != null) {
            handler.onLottieEnd();
        }
    }

    @Override
    public void onPresetWordClick() {
        if (handler != null) {
            handler.onClick();
        }
    }

    @Override
    public void onPresetWordExpose() {
        if (handler != null) {
            handler.onExposure();
        }
    }

    @Override
    public void onSearchPresetWord(String word) {
        if (handler != null) {
            handler.onSearch(word);
        }
    }

    @Override
    public void onClickChatItem() {
        // 预置词不处理该点击
    }

    @Override
    public void onClickSearchItem() {
        // 预置词不处理该点击
    }

    @Override
    public void onPresetWordLongClickClose() {
        if (handler != null) {
            handler.onClose();
            // The hint flag is turned off only when a handler exists to receive the close.
            setCanCarryHint(false);
        }
    }

    @Override
    public void onDualModeChanged(int modeCode, @NonNull String data) {
        // modeCode and data are ignored; the current mode is read from the state manager instead.
        if (DualModeStateManager.INSTANCE.isDualMode()) {
            hidePresetWord();
        } else {
            showPresetWord();
        }
    }

    private PresetWordManager() {
        // Registration happens once, when the singleton is first created; no method here removes
        // the listener.
        DualModeStateManager.INSTANCE.addListener(this);
    }

}
