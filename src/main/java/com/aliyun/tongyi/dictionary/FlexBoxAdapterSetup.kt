/*
 * Registers the flex-item layout for TitleFlexBox models in a BindingAdapter, so chips in the
 * header flex box render with it. The layout goes into either the adapter's interface pool or its
 * type pool, depending on whether TitleFlexBox is declared as a Java interface.
 */
package com.aliyun.tongyi.dictionary

import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.TitleFlexBox
import com.aliyun.tongyi.uikit.brv.BindingAdapter
import java.lang.reflect.Modifier
import kotlin.reflect.typeOf

/**
 * Lambda: configures the flex box adapter to render chips using the flex item layout.
 */
internal object FlexBoxAdapterSetup : Function2<BindingAdapter, RecyclerView, Unit> {
    override fun invoke(adapter: BindingAdapter, flexBoxRecycler: RecyclerView) {
        // The check reads the class modifiers by reflection, so which branch runs depends only on
        // how TitleFlexBox is declared, never on the items.
        if (Modifier.isInterface(TitleFlexBox::class.java.modifiers)) {
            adapter.interfacePool[typeOf<TitleFlexBox>()] =
                InterfaceLayoutResolver(R.layout.layout_dictionary_flex_item)
        } else {
            adapter.typePool[typeOf<TitleFlexBox>()] =
                TypeLayoutResolver(R.layout.layout_dictionary_flex_item)
        }
    }
}
