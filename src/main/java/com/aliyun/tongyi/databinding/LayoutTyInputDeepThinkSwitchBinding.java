/*
 * Binds the deep think switch layout, a root LinearLayout with an icon ImageView and a name
 * TextView. Callers inflate through either overload or pass an existing view to bind; both paths
 * end in bind, which finds the two children by ID and throws when one is missing. Before its own
 * body, each method offers the call to the static $surgeonFlag handler via InstrumentAPI and
 * returns that result if the handler accepts the key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutTyInputDeepThinkSwitchBinding implements ViewBinding {
   private static transient ISurgeon $surgeonFlag;
   @NonNull
   private final LinearLayout rootView;
   @NonNull
   public final ImageView ivIcon;
   @NonNull
   public final TextView tvName;

   private LayoutTyInputDeepThinkSwitchBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon, @NonNull TextView tvName) {
      this.rootView = rootView;
      this.ivIcon = ivIcon;
      this.tvName = tvName;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      // A supported key replaces this method's result with the handler's, cast to LinearLayout.
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1709377051")) {
         return (LinearLayout)surgeon.surgeon$dispatch("1709377051", new Object[]{this});
      }
      return this.rootView;
   }

   @NonNull
   public static LayoutTyInputDeepThinkSwitchBinding inflate(@NonNull LayoutInflater inflater) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1548725546")) {
         return (LayoutTyInputDeepThinkSwitchBinding)surgeon.surgeon$dispatch("1548725546", new Object[]{inflater});
      }
      // Null parent with false yields a detached view that has no parent layout params.
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static LayoutTyInputDeepThinkSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1299944549")) {
         return (LayoutTyInputDeepThinkSwitchBinding)surgeon.surgeon$dispatch("1299944549", new Object[]{inflater, parent, attachToParent});
      }
      // The inflater never attaches; addView does it afterwards, and it throws
      // NullPointerException if attachToParent is true with a null parent.
      View root = inflater.inflate(R.layout.layout_ty_input_deep_think_switch, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static LayoutTyInputDeepThinkSwitchBinding bind(@NonNull View rootView) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1739654910")) {
         return (LayoutTyInputDeepThinkSwitchBinding)surgeon.surgeon$dispatch("1739654910", new Object[]{rootView});
      }
      // id tracks the current lookup: if iv_icon is found but tv_name is not, id equals
      // R.id.tv_name when the exception is built, so its message names tv_name.
      int id = R.id.iv_icon;
      ImageView ivIcon = (ImageView)ViewBindings.findChildViewById(rootView, id);
      if (ivIcon != null) {
         id = R.id.tv_name;
         TextView tvName = (TextView)ViewBindings.findChildViewById(rootView, id);
         if (tvName != null) {
            // Requires a LinearLayout root; another view type fails with ClassCastException.
            return new LayoutTyInputDeepThinkSwitchBinding((LinearLayout)rootView, ivIcon, tvName);
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
