/*
 * Implements IInputBarAbility by operating directly on one edit text. Edits made through setText
 * pass through the base bar's text watcher, so the context stays in sync. Showing and hiding the
 * keyboard first ask any registered AiInputBarDelegate, which can take over by returning true.
 */
package com.alrivik.brarelor.component.input

import com.uc.sdk.ulog.ULog
import com.alrivik.brarelor.base.editor.ComposeEditorContext
import com.ucweb.common.util.SystemUtil

class InputBarAbilityImpl(context: ComposeEditorContext, val etEditor: AiEditText) :
    IInputBarAbility {

    val composeContext: ComposeEditorContext = context

    override fun clearFocus() {
        etEditor.clearFocus()
    }

    override fun clearInputBar() {
        etEditor.setText("")
    }

    override fun getHint(): String {
        // A null hint is returned as an empty string.
        return etEditor.hint?.toString() ?: ""
    }

    override fun getInputText(): String {
        return etEditor.text?.toString() ?: ""
    }

    override fun hideKeyboard() {
        // The keyboard is hidden and focus cleared when no delegate exists or when the delegate
        // returns false.
        composeContext.findDelegate(AiInputBarDelegate::class.java)?.takeIf {
            it.interceptHideKeyboard()
        } ?: SystemUtil.hideSoftKeyboard(composeContext.context, etEditor).also {
            etEditor.clearFocus()
            ULog.i("InputBarAbility", "hideKeyboard")
        }
    }

    override fun requestFocus() {
        etEditor.requestFocus()
    }

    override fun showKeyboard() {
        composeContext.findDelegate(AiInputBarDelegate::class.java)?.takeIf {
            it.interceptShowKeyboard()
        } ?: run {
            // Focus is taken before showing the keyboard so the keyboard targets this field.
            etEditor.requestFocus()
            SystemUtil.showSoftKeyboard(composeContext.context, etEditor)
            ULog.i("InputBarAbility", "showKeyboard")
        }
    }

    override fun updateHint(hint: String) {
        etEditor.hint = hint
    }

    override fun updateImeOption(imeOption: Int) {
        etEditor.imeOptions = imeOption
    }

    override fun updateInputText(text: String) {
        // Android's setSelection throws when start or end falls outside the current text length.
        etEditor.setText(text)
    }

    override fun updateTextSelection(start: Int, end: Int) {
        etEditor.setSelection(start, end)
    }
}
