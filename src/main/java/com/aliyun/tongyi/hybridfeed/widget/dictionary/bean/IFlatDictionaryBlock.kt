/*
 * Combines ItemExpand and ItemBind into one type for flat dictionary blocks.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import com.aliyun.tongyi.uikit.brv.item.ItemBind
import com.aliyun.tongyi.uikit.brv.item.ItemExpand

interface IFlatDictionaryBlock: ItemExpand, ItemBind
