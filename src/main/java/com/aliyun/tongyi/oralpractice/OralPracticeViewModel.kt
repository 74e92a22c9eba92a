/*
 * Empty view model for oral practice; all behavior comes from TYBaseViewModel.
 */
package com.aliyun.tongyi.oralpractice

import com.aliyun.tongyi.base.TYBaseViewModel

class OralPracticeViewModel : TYBaseViewModel() {
}
