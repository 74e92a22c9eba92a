/*
 * Binds the deep research switch layout: a root LinearLayout holding an icon ImageView and a name
 * TextView. The inflate overloads funnel into bind, which resolves both children by ID and throws
 * if either is absent. Each method checks the static $surgeonFlag handler through InstrumentAPI
 * first and, when its key is supported, returns the dispatched result in place of its own.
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

public final class LayoutTyInputDeepResearchSwitchBinding implements ViewBinding {
   private static transient ISurgeon $surgeonFlag;
   @NonNull
   private final LinearLayout rootView;
   @NonNull
   public final ImageView ivIcon;
   @NonNull
   public final TextView tvName;

   private LayoutTyInputDeepResearchSwitchBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon, @NonNull TextView tvName) {
      this.rootView = rootView;
      this.ivIcon = ivIcon;
      this.tvName = tvName;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      // When the key is supported, the arguments go to the handler as an Object array in parameter
      // order, and its result is cast to the declared return type.
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-1960203004")) {
         return (LinearLayout)surgeon.surgeon$dispatch("-1960203004", new Object[]{this});
      }
      return this.rootView;
   }

   @NonNull
   public static LayoutTyInputDeepResearchSwitchBinding inflate(@NonNull LayoutInflater inflater) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1000384416")) {
         return (LayoutTyInputDeepResearchSwitchBinding)surgeon.surgeon$dispatch("1000384416", new Object[]{inflater});
      }
      // Delegates with a null parent and no attaching, giving a detached root.
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static LayoutTyInputDeepResearchSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2107468371")) {
         return (LayoutTyInputDeepResearchSwitchBinding)surgeon.surgeon$dispatch("2107468371", new Object[]{inflater, parent, attachToParent});
      }
      // Inflation is always detached; attaching is a separate addView call, which needs a non-null
      // parent whenever attachToParent is true.
      View root = inflater.inflate(R.layout.layout_ty_input_deep_research_switch, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static LayoutTyInputDeepResearchSwitchBinding bind(@NonNull View rootView) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-571546022")) {
         return (LayoutTyInputDeepResearchSwitchBinding)surgeon.surgeon$dispatch("-571546022", new Object[]{rootView});
      }
      // Lookups run in order iv_icon then tv_name, and id is updated before each one, so the
      // exception names whichever lookup failed first. Only the root's children are searched, not
      // the root.
      int id = R.id.iv_icon;
      ImageView ivIcon = (ImageView)ViewBindings.findChildViewById(rootView, id);
      if (ivIcon != null) {
         id = R.id.tv_name;
         TextView tvName = (TextView)ViewBindings.findChildViewById(rootView, id);
         if (tvName != null) {
            // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
            return new LayoutTyInputDeepResearchSwitchBinding((LinearLayout)rootView, ivIcon, tvName);
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
