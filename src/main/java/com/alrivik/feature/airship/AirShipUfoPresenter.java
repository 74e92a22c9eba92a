/*
 * Owns one AirShipUfoButton and manages it inside a container: it creates the button at
 * construction, adds it with attachButton, moves it with translations derived from the window
 * size, and hides, re-themes or removes it. The IUfoPresenter passed in goes straight to the
 * button, so exit taps reach the same callback. Only the constructor creates the button, so after
 * removeButton clears the reference every other method finds it null and does nothing.
 */
package com.alrivik.feature.airship;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.airship.model.cms.AirShipCmsModel;
import com.alrivik.feature.airship.util.AirShipUtils;
import com.alrivik.ui.resource.ResHelper;

public class AirShipUfoPresenter {
    // Hot-patch hook; when a patch supports a method id, the call is dispatched to it.
    private static transient ISurgeon $surgeonFlag;

    private AirShipUfoButton button;
    private IUfoPresenter callback;

    /**
     * Extra distance kept back from the right limit in updateHorizontalPosition; createButton sets
     * it to 0 and nothing here changes it.
     */
    private int horizontalOffset;

    static {
        ReportUtil.addClassCallTime(1725969219);
    }

    public AirShipUfoPresenter(Context context, IUfoPresenter callback) {
        this.callback = callback;
        createButton(context);
    }

    /**
     * Static so the AirShipCmsModel switch can be checked without building a presenter.
     */
    public static boolean isAirShipEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[0]);
        }
        return AirShipCmsModel.isEnabled();
    }

    private void createButton(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }
        if (button == null) {
            button = new AirShipUfoButton(context, this.callback);
        }
        this.horizontalOffset = 0;
    }

    public void hideButton() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Alpha 0 and INVISIBLE hide the button but keep it attached, and it no longer takes
        // touches. Exceptions are swallowed.
        try {
            if (button != null) {
                button.setAlpha(0);
                button.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    public void updateHorizontalPosition(int translationPx) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, translationPx});
            return;
        }
        if (button != null) {
            // Clamps the request to the window width, then steps back by the offset and one button
            // width so the button ends at that point. Example: with a 1080px window and
            // getButtonWidth() of 210px, a request of 1200 becomes min(1200, 1080) − 0 − 210 =
            // 870.
            translationPx = Math.min(translationPx, AirShipUtils.getWindowWidth()) - horizontalOffset - AirShipUfoButton.getButtonWidth();
            button.setTranslationX(translationPx);
        }
    }

    public void updateVerticalPosition(int translationPx) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, translationPx});
            return;
        }
        // Measures up from the window bottom by subtracting the request, a 47dp margin and the
        // button height (getButtonWidth(), since the button is square). Example: height 2000,
        // request 300, 47dp as 141px and width 210 give 2000 − 300 − 141 − 210 = 1349. This runs
        // before the null check, so the window height is read even with no button.
        float translationY = AirShipUtils.getWindowHeight() - translationPx - ResHelper.dpToPxInt(47) - AirShipUfoButton.getButtonWidth();
        if (button != null) {
            button.setTranslationY(translationY);
        }
    }

    public void refreshTheme() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        if (button != null) {
            button.onThemeChanged();
        }
    }

    public void removeButton() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        try {
            // Only a button with a ViewGroup parent is removed and released; an unattached button
            // keeps its reference and can still be attached later.
            if (button != null && button.getParent() instanceof ViewGroup) {
                ((ViewGroup) button.getParent()).removeView(button);
                button = null;
            }
        } catch (Exception e) {
        }
    }

    public void attachButton(ViewGroup containerView, int translationPx) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, containerView, translationPx});
            return;
        }
        if (button != null) {
            // The button must not already have a parent, because ViewGroup.addView throws
            // IllegalStateException in that case and nothing here catches it.
            containerView.addView(button);
            // Only the horizontal position is applied on attach; vertical placement needs its own
            // updateVerticalPosition call.
            updateHorizontalPosition(translationPx);
        }
    }
}
