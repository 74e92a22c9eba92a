/*
 * Binds the online search switch layout: a root LinearLayout with an icon ImageView and a name
 * TextView. The inflate overloads funnel into bind, which finds both children by ID and throws
 * naming the first one missing. Every method first offers its call to the static $surgeonFlag
 * handler through InstrumentAPI and, if that key is supported, returns the handler's result rather
 * than its own.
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

public final class LayoutTyInputOnlineSearchBinding implements ViewBinding {
   private static transient ISurgeon $surgeonFlag;
   @NonNull
   private final LinearLayout rootView;
   @NonNull
   public final ImageView ivIcon;
   @NonNull
   public final TextView tvName;

   private LayoutTyInputOnlineSearchBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon, @NonNull TextView tvName) {
      this.rootView = rootView;
      this.ivIcon = ivIcon;
      this.tvName = tvName;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      ISurgeon surgeon = $surgeonFlag;
      // A supported key makes the handler supply the root view instead of the stored field.
      if (InstrumentAPI.support(surgeon, "-1359540316")) {
         return (LinearLayout)surgeon.surgeon$dispatch("-1359540316", new Object[]{this});
      }
      return this.rootView;
   }

   @NonNull
   public static LayoutTyInputOnlineSearchBinding inflate(@NonNull LayoutInflater inflater) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2128307872")) {
         return (LayoutTyInputOnlineSearchBinding)surgeon.surgeon$dispatch("2128307872", new Object[]{inflater});
      }
      // Null parent and false produce a detached root with no parent layout params.
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static LayoutTyInputOnlineSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1666603603")) {
         return (LayoutTyInputOnlineSearchBinding)surgeon.surgeon$dispatch("1666603603", new Object[]{inflater, parent, attachToParent});
      }
      // Inflation stays detached and addView attaches afterwards; a null parent with
      // attachToParent true throws NullPointerException there.
      View root = inflater.inflate(R.layout.layout_ty_input_online_search, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static LayoutTyInputOnlineSearchBinding bind(@NonNull View rootView) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-1683411046")) {
         return (LayoutTyInputOnlineSearchBinding)surgeon.surgeon$dispatch("-1683411046", new Object[]{rootView});
      }
      // id is reassigned before each lookup, so on failure it holds the ID not found: a missing
      // iv_icon leaves id as R.id.iv_icon and tv_name is never searched.
      int id = R.id.iv_icon;
      ImageView ivIcon = (ImageView)ViewBindings.findChildViewById(rootView, id);
      if (ivIcon != null) {
         id = R.id.tv_name;
         TextView tvName = (TextView)ViewBindings.findChildViewById(rootView, id);
         if (tvName != null) {
            // Both children exist; a root that is not a LinearLayout throws ClassCastException
            // here.
            return new LayoutTyInputOnlineSearchBinding((LinearLayout)rootView, ivIcon, tvName);
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
