/*
 * Builds a font-size dialog from stacked rows: a title, a 20dp empty spacer, a seek bar with 24dp
 * side margins, and yes/no buttons. Callers pass parallel arrays of scales and tip strings; the
 * scale count sets the bar's highest step and the tips go to the bar so it can label steps itself.
 * selectFontSize maps a scale back to its step index, so setFontSizeOptions must run first or
 * selection does nothing. When InstrumentAPI reports support for a method's key, that call goes to
 * the ISurgeon and the local body is skipped.
 */
package com.alrivik.feature.quarkchoice.fontsetting;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.prodialog.BaseProDialog;
import com.alrivik.ui.resource.ResHelper;

public class FontSettingDialog extends BaseProDialog {
    private static transient ISurgeon $surgeonFlag;
    private UI4TipTextSeekBar seekBar;
    /**
     * Parallel to fontSizeTips: index i of both arrays describes the same bar step. Both stay null
     * until the options are set.
     */
    private float[] fontSizes;
    private String[] fontSizeTips;

    static {
        ReportUtil.addClassCallTime(1361202507);
    }

    public FontSettingDialog(Context context) {
        super(context);
        // Runs in the constructor so seekBar exists before any setter, since every setter uses it
        // directly.
        initView();
    }

    private void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        int px24 = ResHelper.dpToPx(getContext(), 24.0f);
        addNewRow().addTitle(ResHelper.getString(R.string.common_font_size));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ResHelper.dpToPxInt(20.0f)
        );
        // A plain View with no content acts only as 20dp of vertical space.
        addNewRow().addView(new View(getContext()), params);

        seekBar = new UI4TipTextSeekBar(getContext());
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.rightMargin = params.leftMargin = px24;
        addNewRow().addView(seekBar, params);
        addNewRow().addYesNoButton();
        onThemeChange();
    }

    public void setSeekBarListener(UI4TipTextSeekBar.IFontSeekBarChangedListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, listener});
            return;
        }
        seekBar.setBarChangeListener(listener);
    }

    public void selectFontSize(float fontSizeScale) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, fontSizeScale});
            return;
        }
        // Without options there is no step to map a scale to, so the call does nothing.
        if (null == fontSizes || null == fontSizeTips)
            return;
        for (int i = 0; i < fontSizes.length; i++) {
            // Exact float equality: a scale that is not in the array leaves the bar where it is.
            if (fontSizes[i] == fontSizeScale) {
                // The text is set here explicitly because setProgress does not refresh shown text
                // when the index equals the bar's current progress.
                seekBar.setText(fontSizeTips[i]);
                seekBar.setProgress(i);
                return;
            }
        }
    }

    public void setFontSizeOptions(float[] fontSizes, String[] fontSizeTips) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, fontSizes, fontSizeTips});
            return;
        }
        setFontSizes(fontSizes);
        setFontSizeTips(fontSizeTips);
    }

    public void setFontSizes(float[] fontSizes) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, fontSizes});
            return;
        }
        this.fontSizes = fontSizes;
        // Steps run 0 to length - 1, so five sizes give steps 0 to 4.
        seekBar.setMax(this.fontSizes.length - 1);
    }

    public void setFontSizeTips(String[] fontSizeTips) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, fontSizeTips});
            return;
        }
        this.fontSizeTips = fontSizeTips;
        // The bar keeps its own reference so it can change the label on user moves without going
        // back through the dialog.
        seekBar.setFontSizeTips(fontSizeTips);
    }

    @Override
    public void onThemeChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        super.onThemeChange();
    }
}
