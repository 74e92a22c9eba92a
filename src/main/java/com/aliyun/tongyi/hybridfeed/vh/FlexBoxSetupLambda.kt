/*
 * Registers the flex item layout for TitleFlexBox models with a BindingAdapter. It uses the
 * interface pool when TitleFlexBox is an interface and the type pool otherwise.
 */
package com.aliyun.tongyi.hybridfeed.vh

import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.TitleFlexBox
import com.aliyun.tongyi.uikit.brv.BindingAdapter
import java.lang.reflect.Modifier
import kotlin.Unit
import kotlin.jvm.functions.Function2
import kotlin.reflect.typeOf

object FlexBoxSetupLambda : Function2<BindingAdapter, RecyclerView, Unit> {

    /**
     * The RecyclerView argument is unused, and only the adapter's pools change. Calling this again
     * replaces the entry under the same type key.
     */
    override fun invoke(adapter: BindingAdapter, view: RecyclerView) {
        val layout = R.layout.layout_dictionary_flex_item
        // Interface types are registered in a separate pool from concrete classes
        if (Modifier.isInterface(TitleFlexBox::class.java.modifiers)) {
            adapter.interfacePool[typeOf<TitleFlexBox>()] = InterfaceTypeLambda(layout)
        } else {
            adapter.typePool[typeOf<TitleFlexBox>()] = TypeLambda(layout)
        }
    }
}
