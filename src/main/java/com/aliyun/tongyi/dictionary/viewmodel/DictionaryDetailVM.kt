/*
 * Declares a view model that adds no members to TYBaseViewModel.
 */
package com.aliyun.tongyi.dictionary.viewmodel

import com.aliyun.tongyi.base.TYBaseViewModel

class DictionaryDetailVM : TYBaseViewModel() {
}
