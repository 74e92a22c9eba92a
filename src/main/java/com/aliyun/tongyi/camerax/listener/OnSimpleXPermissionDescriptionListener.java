/*
 * Permission-description callbacks: show a description for a permission in a ViewGroup, and report
 * dismissal with a Boolean.
 */
package com.aliyun.tongyi.camerax.listener;

import android.content.Context;
import android.view.ViewGroup;

public interface OnSimpleXPermissionDescriptionListener {
  void onDismiss(ViewGroup viewGroup, Boolean result);

  void onPermissionDescription(Context context, ViewGroup viewGroup, String permission);
}
