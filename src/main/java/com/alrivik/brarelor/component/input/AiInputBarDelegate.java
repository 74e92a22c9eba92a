/*
 * Delegate whose two boolean hooks let a caller intercept keyboard hide and show.
 */
package com.alrivik.brarelor.component.input;

import com.alrivik.brarelor.base.component.IComponentDelegate;

public interface AiInputBarDelegate extends IComponentDelegate {
    boolean interceptHideKeyboard();

    boolean interceptShowKeyboard();
}
