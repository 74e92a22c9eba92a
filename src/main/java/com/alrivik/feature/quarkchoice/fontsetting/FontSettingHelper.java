/*
 * Runs the article font-size dialog as a live preview with undo. show() reads the stored scale
 * under "choice_article_font_size_key" (default 1.0), opens a FontSettingDialog with five scales
 * and matching tips, preselects the stored one, and then registers itself for bar and button
 * events. Each user step to a different scale is saved at once and announced with an empty
 * MSG_EMIT_WEEX_MESSAGE. If the No button is pressed after any such change, the scale captured at
 * show() is saved and announced again. originalFontSize is set only in show(), so it must run
 * before the callbacks.
 */
package com.alrivik.feature.quarkchoice.fontsetting;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.ui.prodialog.IDialogOnClickListener;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

public class FontSettingHelper implements UI4TipTextSeekBar.IFontSeekBarChangedListener, IDialogOnClickListener {
    private static transient ISurgeon $surgeonFlag;
    private final Context context;
    /**
     * Scale in force when the dialog opened; the No button writes this back.
     */
    private float originalFontSize;
    /**
     * Becomes true on the first saved user change, so a cancel with no change writes nothing.
     */
    private boolean fontSizeChanged;
    /**
     * Bar step i selects fontScales[i]; the default 1.0f sits at step 2.
     */
    private float[] fontScales = {
            0.6f, 0.8f, 1.0f, 1.2f, 1.4f
    };
    /**
     * Parallel to fontScales, one label per step. The strings are resolved when the helper is
     * constructed.
     */
    private String[] fontSizeTips = {
            ResHelper.getString(R.string.broswse_setting_item_tip_text_small),
            ResHelper.getString(R.string.broswse_setting_item_tip_text_smaller),
            ResHelper.getString(R.string.broswse_setting_item_tip_text_normal),
            ResHelper.getString(R.string.broswse_setting_item_tip_text_bigger),
            ResHelper.getString(R.string.broswse_setting_item_tip_text_big)
    };

    static {
        ReportUtil.addClassCallTime(1531609546);
        ReportUtil.addClassCallTime(640918444);
        ReportUtil.addClassCallTime(1505132698);
    }

    public FontSettingHelper(Context context) {
        this.context = context;
    }

    private float getCurrentFontSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Float) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return SettingModel.getInstance().getFloat("choice_article_font_size_key", 1.0f);
    }

    private void notifyFontSizeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        Bundle bundle = new Bundle();
        // The message carries no payload; the new scale exists only in SettingModel, which is
        // written before every call here.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_EMIT_WEEX_MESSAGE, bundle);
    }

    private void saveFontSize(float size) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, size});
            return;
        }
        SettingModel.getInstance().setFloat("choice_article_font_size_key", size);
    }

    public void show() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        originalFontSize = getCurrentFontSize();
        FontSettingDialog dialog = new FontSettingDialog(context);
        dialog.setFontSizeOptions(fontScales, fontSizeTips);
        // The stored value is read again and matched exactly, so a stored scale outside fontScales
        // leaves no step preselected.
        dialog.selectFontSize(getCurrentFontSize());
        // Both listeners are attached after selectFontSize, so the preselection's
        // onProgressChanged reaches no listener and cannot count as a change.
        dialog.setOnClickListener(this);
        dialog.setSeekBarListener(this);
        dialog.show();
    }

    @Override
    public boolean onDialogClick(IProDialog dialog, int buttonId, Object param) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, dialog, buttonId, param});
        }
        // Cancelling restores the size that was active when the dialog opened
        if (buttonId == IProDialog.ID_BUTTON_NO) {
            if (fontSizeChanged) {
                // Saving before notifying means anything reacting to the message can read the
                // restored scale.
                saveFontSize(originalFontSize);
                notifyFontSizeChanged();
            }
        }
        return false;
    }

    @Override
    public void onStartTrackingTouch() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
        }
    }

    @Override
    public void onProgressChanged(int progress, boolean changedByUser) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, progress, changedByUser});
            return;
        }
        // Programmatic moves arrive with changedByUser false and are ignored.
        if (changedByUser) {
            // The bar clamps progress to its max, which the dialog sets to fontScales.length - 1,
            // so the index stays in range.
            float selectedSize = fontScales[progress];
            // Drag events repeat the same step: with 1.0 stored, a drag to step 3 saves 1.2 once,
            // and later events at step 3 find 1.2 already stored and do nothing.
            if (getCurrentFontSize() != selectedSize) {
                fontSizeChanged = true;
                saveFontSize(selectedSize);
                notifyFontSizeChanged();
            }
        }
    }

    @Override
    public void onStopTrackingTouch() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
        }
    }
}
