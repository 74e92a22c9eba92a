/*
 * Marks the module for AndroidX data binding through the BindingBuildInfo annotation.
 */
package com.aliyun.tongyi;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
}
