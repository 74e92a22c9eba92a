/*
 * Binds the share-image header layout, whose root FrameLayout is itself the view exposed as
 * shareImgLayout, so getRoot and shareImgLayout return the same object. The inflate overloads end
 * in bind, which looks up no children. Each method first hands off to the static $surgeonFlag
 * handler when InstrumentAPI reports support for that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutShareImgHeaderBinding implements ViewBinding {
   private static transient ISurgeon $surgeonFlag;
   @NonNull
   private final FrameLayout rootView;
   @NonNull
   public final FrameLayout shareImgLayout;

   private LayoutShareImgHeaderBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout shareImgLayout) {
      this.rootView = rootView;
      this.shareImgLayout = shareImgLayout;
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "833584241")) {
         return (FrameLayout)surgeon.surgeon$dispatch("833584241", new Object[]{this});
      }
      return this.rootView;
   }

   @NonNull
   public static LayoutShareImgHeaderBinding inflate(@NonNull LayoutInflater inflater) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-806062366")) {
         return (LayoutShareImgHeaderBinding)surgeon.surgeon$dispatch("-806062366", new Object[]{inflater});
      }
      // Null parent and false give a detached view with no parent layout params.
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static LayoutShareImgHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "537246437")) {
         return (LayoutShareImgHeaderBinding)surgeon.surgeon$dispatch("537246437", new Object[]{inflater, parent, attachToParent});
      }
      // The view is inflated detached and attached by hand; attachToParent true with a null parent
      // makes addView throw NullPointerException.
      View root = inflater.inflate(R.layout.layout_share_img_header, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static LayoutShareImgHeaderBinding bind(@NonNull View rootView) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-863391362")) {
         return (LayoutShareImgHeaderBinding)surgeon.surgeon$dispatch("-863391362", new Object[]{rootView});
      }
      // Null is rejected with an explicit message because no child lookup runs here that would
      // otherwise fail on it, and casting null would succeed.
      if (rootView == null) {
         throw new NullPointerException("rootView");
      } else {
         // No ID is checked: any FrameLayout root is accepted as shareImgLayout, and a root of any
         // other type throws ClassCastException.
         FrameLayout shareImgLayout = (FrameLayout)rootView;
         return new LayoutShareImgHeaderBinding((FrameLayout)rootView, shareImgLayout);
      }
   }
}
