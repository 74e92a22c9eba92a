/*
 * Builds a yes/no dialog around an ExpandedView for choosing source and target languages, an auto
 * translate switch, a page translate switch and a translate mode. The view's callbacks only record
 * choices in this dialog's fields; nothing is saved until yes is pressed, when onDialogButtonClick
 * persists what changed, notifies AIPluginModel, passes the languages to the
 * LanguageSelectCallback and reports stats. No only reports a cancel.
 */
package com.alrivik.feature.pagetranslate.banner;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.pagetranslate.PageTranslateStat;
import com.alrivik.feature.pagetranslate.TranslateLanguageConfig;
import com.alrivik.feature.pagetranslate.config.AIPluginModel;
import com.alrivik.feature.pagetranslate.config.AutoTranslateSwitchChangeCallback;
import com.alrivik.feature.pagetranslate.config.DialogReminderSwitchChangeCallback;
import com.alrivik.feature.pagetranslate.config.LanguageSelectCallback;
import com.alrivik.feature.pagetranslate.config.TranslateModeSelectedCallback;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.ui.prodialog.BaseProDialog;
import com.alrivik.ui.prodialog.IProDialog;

public class LanguageSelectDialog extends BaseProDialog {
    /**
     * Seeded from the constructor and overwritten by the view; passed to the callback on yes even
     * when unchanged.
     */
    private String srcLanguage;
    private String tgtLanguage;

    /**
     * Each switch keeps a changed flag beside its value, so on yes a switch the user never touched
     * does not overwrite its saved setting.
     */
    private boolean autoTranslateChanged = false;
    private boolean autoTranslateEnabled = false;

    private boolean pageTranslateChanged = false;
    private boolean pageTranslateEnabled = false;

    private boolean translateModeChanged = false;
    /**
     * Holds TranslateMode.getValue(); read only when translateModeChanged is set.
     */
    private int translateMode;

    static {
        ReportUtil.addClassCallTime(622035434);
    }

    public LanguageSelectDialog(Context context, String srcLanguage, String tgtLanguage, LanguageSelectCallback callback) {
        super(context);
        this.srcLanguage = srcLanguage;
        this.tgtLanguage = tgtLanguage;
        ExpandedView view = new ExpandedView(context, srcLanguage, tgtLanguage);
        view.setSrcCallback(this::setSrcLanguage);
        view.setTgtCallback(this::setTgtLanguage);
        view.setAutoTranslateSwitchChangeCallback(new AutoTranslateSwitchChangeCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onChange(boolean enable) {
                ISurgeon surgeon = $surgeonFlag;
                // When InstrumentAPI.support accepts this listener's flag for id "1",
                // surgeon$dispatch gets the listener and value and the field updates are skipped;
                // the other two listeners use the same guard.
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, enable});
                    return;
                }
                autoTranslateChanged = true;
                autoTranslateEnabled = enable;
            }
        });
        // The dialog reminder switch drives the page translate pair, stored under
        // setting_page_translate_switch.
        view.setDialogReminderSwitchChangeCallback(new DialogReminderSwitchChangeCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onChange(boolean enable) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, enable});
                    return;
                }
                pageTranslateChanged = true;
                pageTranslateEnabled = enable;
            }
        });
        view.setTranslateModeSelectedCallback(new TranslateModeSelectedCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onSelect(TranslateLanguageConfig.TranslateMode mode) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, mode});
                    return;
                }
                translateModeChanged = true;
                translateMode = mode.getValue();
            }
        });

        addNewRow().addView(view);
        addNewRow().addYesNoButton();
        // The cast fixes the lambda's target type as IProDialog.OnClickListener; both buttons go
        // to onDialogButtonClick.
        setOnClickListener((IProDialog.OnClickListener) (dialog, which, data) -> onDialogButtonClick(callback, dialog, which, data));
    }

    private void setSrcLanguage(String srcLanguage) {
        this.srcLanguage = srcLanguage;
    }

    private void setTgtLanguage(String tgtLanguage) {
        this.tgtLanguage = tgtLanguage;
    }

    private boolean onDialogButtonClick(LanguageSelectCallback callback, IProDialog dialog, int which, Object data) {
        // On yes the order is page switch, mode, language callback, auto switch, then the target
        // stat, so the callback runs after the page and mode settings are saved but before the
        // auto translate change is applied.
        if (which == IProDialog.ID_BUTTON_YES) {
            if (pageTranslateChanged) {
                SettingModel.getInstance().setBoolean("setting_page_translate_switch", pageTranslateEnabled);
                AIPluginModel.setPageTranslateEnabled(pageTranslateEnabled);
                PageTranslateStat.statPageTranslateSwitch(pageTranslateEnabled);
            }
            if (translateModeChanged) {
                SettingModel.getInstance().setInt("setting_page_translate_mode", translateMode);
                PageTranslateStat.statTranslateMode(translateMode);
            }
            if (callback != null) {
                callback.onSelect(srcLanguage, tgtLanguage);
            }
            if (autoTranslateChanged) {
                // Both the local config and SettingModel hold the new value before
                // AIPluginModel.onAutoTranslateSwitchChanged is called.
                TranslateLanguageConfig.INSTANCE.setLocalAutoTranslate(autoTranslateEnabled);
                SettingModel.getInstance().setBoolean("setting_auto_translate_switch", autoTranslateEnabled);
                AIPluginModel.onAutoTranslateSwitchChanged();
                PageTranslateStat.statAutoTranslateSwitch(autoTranslateEnabled);
            }
            // Reported on every yes, changed or not.
            PageTranslateStat.statTargetLanguage(tgtLanguage);
        } else if (which == IProDialog.ID_BUTTON_NO) {
            PageTranslateStat.statLanguageSelectCancel();
        }
        // Returns false for both buttons and for any other id.
        return false;
    }
}
