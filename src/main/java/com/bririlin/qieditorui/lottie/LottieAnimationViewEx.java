/*
 * Wraps Lottie's animation view so that setComposition cannot throw to its caller: any Throwable
 * from the parent's setComposition is passed to QIShould.reportError with an empty message and
 * then dropped. When InstrumentAPI.support accepts key "1" for the surgeon field, the call goes to
 * surgeon$dispatch instead and the parent is never reached.
 */
package com.bririlin.qieditorui.lottie;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.utils.QIShould;
import com.taobao.codetrack.sdk.util.ReportUtil;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class LottieAnimationViewEx extends LottieAnimationView {
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "LottieAnimationView";

    static {
        ReportUtil.addClassCallTime(325100926);
    }

    public LottieAnimationViewEx(Context context) {
        super(context);
    }

    public LottieAnimationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieAnimationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setComposition(@NonNull LottieComposition composition) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, composition});
            return;
        }
        // Catching Throwable rather than Exception means errors raised by the parent are reported
        // as well, not only exceptions.
        try {
            super.setComposition(composition);
        } catch (Throwable e) {
            QIShould.reportError("", e);
        }
    }

}
