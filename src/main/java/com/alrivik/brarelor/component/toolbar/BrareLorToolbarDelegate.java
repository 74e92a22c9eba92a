/*
 * Declares three hooks a toolbar delegate answers: whether to intercept the voice icon click, and
 * the confirm button's visibility and enabled state. DefaultImpls holds static defaults that take
 * the delegate as their first argument. Each default first lets an ISurgeon dispatcher answer
 * under its own key. Otherwise it returns its input unchanged, or false for the click hook, which
 * means no interception.
 */
package com.alrivik.brarelor.component.toolbar;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.brarelor.base.component.IComponentDelegate;

import org.jetbrains.annotations.NotNull;

public interface BrareLorToolbarDelegate extends IComponentDelegate {
    /**
     * 是否拦截处理点击事件
     */
    boolean interceptVoiceIconClick();

    /**
     * 是否不显示确认按钮
     */
    boolean interceptConfirmBtnVisible(boolean visible);

    /**
     * 确认按钮是否可点击
     */
    boolean interceptConfirmBtnEnable(boolean enable);

    /**
     * Default implementations that implementors delegate to.
     */
    final class DefaultImpls {
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(1940398788);
        }

        public static boolean interceptConfirmBtnEnable(@NotNull BrareLorToolbarDelegate delegate, boolean enable) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                // The dispatcher's Object result is cast to Boolean and unboxed, so a null result
                // would throw a NullPointerException.
                return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{delegate, enable});
            }
            // Passing enable straight back leaves the requested state as it is: true in gives true
            // out.
            return enable;
        }

        public static boolean interceptConfirmBtnVisible(@NotNull BrareLorToolbarDelegate delegate, boolean visible) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{delegate, visible});
            }
            return visible;
        }

        public static boolean interceptVoiceIconClick(@NotNull BrareLorToolbarDelegate delegate) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{delegate});
            }
            // false reports that the voice icon click is not intercepted.
            return false;
        }
    }
}
