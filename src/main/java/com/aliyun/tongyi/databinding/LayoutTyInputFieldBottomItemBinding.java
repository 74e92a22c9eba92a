/*
 * Binds the input field bottom item layout: a root LinearLayout holding a background FrameLayout,
 * an icon ImageView and a name TextView. Both inflate overloads feed bind, which checks the three
 * children one after another and throws on the first one absent. Each method first offers its call
 * to the static $surgeonFlag handler through InstrumentAPI and returns the handler's result when
 * the key is supported.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class LayoutTyInputFieldBottomItemBinding implements ViewBinding {
   private static transient ISurgeon $surgeonFlag;
   @NonNull
   private final LinearLayout rootView;
   @NonNull
   public final FrameLayout flBg;
   @NonNull
   public final ImageView ivIcon;
   @NonNull
   public final TextView tvName;

   private LayoutTyInputFieldBottomItemBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flBg, @NonNull ImageView ivIcon, @NonNull TextView tvName) {
      this.rootView = rootView;
      this.flBg = flBg;
      this.ivIcon = ivIcon;
      this.tvName = tvName;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      ISurgeon surgeon = $surgeonFlag;
      // A supported key sends this binding to the handler and returns whatever LinearLayout it
      // gives back.
      if (InstrumentAPI.support(surgeon, "-1324827619")) {
         return (LinearLayout)surgeon.surgeon$dispatch("-1324827619", new Object[]{this});
      }
      return this.rootView;
   }

   @NonNull
   public static LayoutTyInputFieldBottomItemBinding inflate(@NonNull LayoutInflater inflater) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1664667686")) {
         return (LayoutTyInputFieldBottomItemBinding)surgeon.surgeon$dispatch("1664667686", new Object[]{inflater});
      }
      // Delegates with a null parent and false, so the result is detached.
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static LayoutTyInputFieldBottomItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1679926181")) {
         return (LayoutTyInputFieldBottomItemBinding)surgeon.surgeon$dispatch("1679926181", new Object[]{inflater, parent, attachToParent});
      }
      // Inflates detached and adds the root by hand; attachToParent true needs a non-null parent,
      // or addView throws NullPointerException.
      View root = inflater.inflate(R.layout.layout_ty_input_field_bottom_item, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static LayoutTyInputFieldBottomItemBinding bind(@NonNull View rootView) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1514244030")) {
         return (LayoutTyInputFieldBottomItemBinding)surgeon.surgeon$dispatch("1514244030", new Object[]{rootView});
      }
      // Lookups go fl_bg, iv_icon, tv_name, each only after the previous one succeeds. If fl_bg is
      // missing, id stays R.id.fl_bg and the later two are never searched, so the message names
      // fl_bg. Matches are sought under the root's children only.
      int id = R.id.fl_bg;
      FrameLayout flBg = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
      if (flBg != null) {
         id = R.id.iv_icon;
         ImageView ivIcon = (ImageView)ViewBindings.findChildViewById(rootView, id);
         if (ivIcon != null) {
            id = R.id.tv_name;
            TextView tvName = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (tvName != null) {
               // All three children were found; the root must still be a LinearLayout or this cast
               // throws ClassCastException.
               return new LayoutTyInputFieldBottomItemBinding((LinearLayout)rootView, flBg, ivIcon, tvName);
            }
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
