/*
 * Inflates the share-image footer layout and holds its root LinearLayout, a QR code ImageView and
 * an inner share-image LinearLayout. Both inflate overloads end in bind, which finds the children
 * by ID and builds the instance; bind can also be called on a view inflated elsewhere. Every
 * method first asks InstrumentAPI whether the static $surgeonFlag handler supports its string key,
 * and if so returns the handler's dispatched result instead of running its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutShareImgFooterBinding implements ViewBinding {
   private static transient ISurgeon $surgeonFlag;
   @NonNull
   private final LinearLayout rootView;
   @NonNull
   public final ImageView qrCode;
   @NonNull
   public final LinearLayout shareImgLayout;

   private LayoutShareImgFooterBinding(@NonNull LinearLayout rootView, @NonNull ImageView qrCode, @NonNull LinearLayout shareImgLayout) {
      this.rootView = rootView;
      this.qrCode = qrCode;
      this.shareImgLayout = shareImgLayout;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1521063921")) {
         return (LinearLayout)surgeon.surgeon$dispatch("1521063921", new Object[]{this});
      }
      return this.rootView;
   }

   @NonNull
   public static LayoutShareImgFooterBinding inflate(@NonNull LayoutInflater inflater) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-1479799426")) {
         return (LayoutShareImgFooterBinding)surgeon.surgeon$dispatch("-1479799426", new Object[]{inflater});
      }
      // Passes a null parent and false, so the view is built without parent layout params and
      // stays detached.
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static LayoutShareImgFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "607988261")) {
         return (LayoutShareImgFooterBinding)surgeon.surgeon$dispatch("607988261", new Object[]{inflater, parent, attachToParent});
      }
      // Always inflates detached and then adds the view itself when asked; with attachToParent
      // true, parent must be non-null or addView throws NullPointerException.
      View root = inflater.inflate(R.layout.layout_share_img_footer, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static LayoutShareImgFooterBinding bind(@NonNull View rootView) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1114928702")) {
         return (LayoutShareImgFooterBinding)surgeon.surgeon$dispatch("1114928702", new Object[]{rootView});
      }
      // id always holds the last ID searched, so the exception below names the first missing view:
      // if qr_code is found but share_img_layout is not, the message names share_img_layout.
      // ViewBindings searches only the root's children, never the root itself.
      int id = R.id.qr_code;
      ImageView qrCode = (ImageView)ViewBindings.findChildViewById(rootView, id);
      if (qrCode != null) {
         id = R.id.share_img_layout;
         LinearLayout shareImgLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
         if (shareImgLayout != null) {
            // The root must be a LinearLayout; any other type throws ClassCastException here.
            return new LayoutShareImgFooterBinding((LinearLayout)rootView, qrCode, shareImgLayout);
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
