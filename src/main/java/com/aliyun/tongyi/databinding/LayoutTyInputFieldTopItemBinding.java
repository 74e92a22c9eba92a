/*
 * Binds the input field top item layout, whose root FrameLayout doubles as the llContent field
 * next to an icon ImageView and a name TextView. The inflate overloads end in bind, which finds
 * the icon and name by ID, reuses the root for llContent and throws when a lookup fails. Each
 * method first passes its call to the static $surgeonFlag handler when InstrumentAPI reports
 * support for its key, returning that result instead.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutTyInputFieldTopItemBinding implements ViewBinding {
   private static transient ISurgeon $surgeonFlag;
   @NonNull
   private final FrameLayout rootView;
   @NonNull
   public final ImageView ivIcon;
   @NonNull
   public final FrameLayout llContent;
   @NonNull
   public final TextView tvName;

   private LayoutTyInputFieldTopItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivIcon, @NonNull FrameLayout llContent, @NonNull TextView tvName) {
      this.rootView = rootView;
      this.ivIcon = ivIcon;
      this.llContent = llContent;
      this.tvName = tvName;
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
      ISurgeon surgeon = $surgeonFlag;
      // When supported, the handler's result is cast to FrameLayout and returned in place of
      // rootView.
      if (InstrumentAPI.support(surgeon, "-1769587329")) {
         return (FrameLayout)surgeon.surgeon$dispatch("-1769587329", new Object[]{this});
      }
      return this.rootView;
   }

   @NonNull
   public static LayoutTyInputFieldTopItemBinding inflate(@NonNull LayoutInflater inflater) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "818497344")) {
         return (LayoutTyInputFieldTopItemBinding)surgeon.surgeon$dispatch("818497344", new Object[]{inflater});
      }
      // Delegates with a null parent and no attaching.
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static LayoutTyInputFieldTopItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1688287225")) {
         return (LayoutTyInputFieldTopItemBinding)surgeon.surgeon$dispatch("1688287225", new Object[]{inflater, parent, attachToParent});
      }
      // The inflater gets false, and attaching happens through addView afterwards, which needs a
      // non-null parent when attachToParent is true.
      View root = inflater.inflate(R.layout.layout_ty_input_field_top_item, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static LayoutTyInputFieldTopItemBinding bind(@NonNull View rootView) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "22508416")) {
         return (LayoutTyInputFieldTopItemBinding)surgeon.surgeon$dispatch("22508416", new Object[]{rootView});
      }
      // Only iv_icon and tv_name are searched by ID; llContent comes from the root, so the
      // exception can name only one of those two IDs.
      int id = R.id.iv_icon;
      ImageView ivIcon = (ImageView)ViewBindings.findChildViewById(rootView, id);
      if (ivIcon != null) {
         // The root layout itself serves as the content container
         FrameLayout llContent = (FrameLayout)rootView;
         // The root was already cast to FrameLayout before this lookup, so a root of another type
         // that has an iv_icon child fails with ClassCastException before tv_name is checked.
         id = R.id.tv_name;
         TextView tvName = (TextView)ViewBindings.findChildViewById(rootView, id);
         if (tvName != null) {
            return new LayoutTyInputFieldTopItemBinding((FrameLayout)rootView, ivIcon, llContent, tvName);
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
