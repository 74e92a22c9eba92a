/*
 * Declares what an input bar component offers: focus and keyboard control, reading and replacing
 * its text and hint, and IME option and selection updates. The nested DefaultImpls supplies the
 * default-argument form of updateTextSelection. It reads a bit mask to decide whether end is taken
 * from start, and it rejects any call that passes a non-null super marker.
 */
package com.alrivik.brarelor.component.input;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.brarelor.base.component.IComponentAbility;

import org.jetbrains.annotations.NotNull;

public interface IInputBarAbility extends IComponentAbility {
    void clearFocus();

    void clearInputBar();

    @NotNull
    String getHint();

    @NotNull
    String getInputText();

    void hideKeyboard();

    void requestFocus();

    void showKeyboard();

    void updateHint(@NotNull String hint);

    void updateImeOption(int imeOption);

    void updateInputText(@NotNull String text);

    void updateTextSelection(int start, int end);

    final class DefaultImpls {
        static {
            ReportUtil.addClassCallTime(765458252);
        }

        // Default-argument bridge: end defaults to start when bit 2 of the mask is set
        public static void updateTextSelectionDefault(IInputBarAbility ability, int start, int end, int mask, Object superMarker) {
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateTextSelection");
            }
            // Example: start 3, end 9 and mask 2 call updateTextSelection(3, 3); the same values
            // with mask 0 call updateTextSelection(3, 9).
            ability.updateTextSelection(start, (mask & 2) != 0 ? start : end);
        }
    }
}
