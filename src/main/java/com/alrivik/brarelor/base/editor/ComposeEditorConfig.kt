/*
 * Holds an editor's settings under fastjson field names for JSON mapping, and is kept by the Keep
 * annotation so code shrinking leaves the class and its fields intact.
 */
package com.alrivik.brarelor.base.editor

import android.view.inputmethod.EditorInfo
import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.alrivik.brarelor.base.component.IComponentConfig

@Keep
open class ComposeEditorConfig : IComponentConfig {
    @JSONField(name = "biz_id")
    var bizId: String = ""

    @JSONField(name = "input_text")
    var text: String = ""

    @JSONField(name = "place_holder_text")
    var hint: String = ""

    @JSONField(name = "ime_action")
    var imeAction: Int = EditorInfo.IME_ACTION_DONE

    /**
     * Each config object starts with its own new ui config instance.
     */
    @JSONField(name = "ui_config")
    var uiConfig: ComposeEditorUiConfig = ComposeEditorUiConfig()

    @JSONField(name = "outside_touch_action")
    var outsideTouchAction: Int = 0

}
