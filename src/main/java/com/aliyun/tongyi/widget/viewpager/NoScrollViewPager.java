/*
 * ViewPager whose user swiping can be switched off. When scrollEnabled is false, both touch
 * interception and touch handling report false, so drags never reach the paging logic.
 * setCurrentItem still moves pages from code. When InstrumentAPI supports a setter's key, that
 * setter routes its arguments through the surgeon dispatcher instead of running its own body.
 */
package com.aliyun.tongyi.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NoScrollViewPager extends ViewPager {
   private static transient ISurgeon $surgeonFlag;
   /**
    * Starts true in both constructors; only setScrollEnabled changes it.
    */
   private boolean scrollEnabled;

   static {
      ReportUtil.addClassCallTime(1170903473);
   }

   public NoScrollViewPager(Context context) {
      super(context);
      this.scrollEnabled = true;
   }

   public NoScrollViewPager(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.scrollEnabled = true;
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent event) {
      boolean intercept;
      try {
         // The && short-circuits, so when scrolling is disabled the superclass is never consulted.
         // An IllegalArgumentException thrown by the superclass is swallowed and treated as no
         // interception.
         intercept = this.scrollEnabled && super.onInterceptTouchEvent(event);
      } catch (IllegalArgumentException e) {
         return false;
      }

      return intercept;
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      return this.scrollEnabled && super.onTouchEvent(event);
   }

   @Override
   public void setCurrentItem(int item, boolean smoothScroll) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         surgeon.surgeon$dispatch("1", new Object[]{this, new Integer(item), smoothScroll});
      } else {
         super.setCurrentItem(item, smoothScroll);
      }
   }

   @Override
   public void setCurrentItem(int item) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
         surgeon.surgeon$dispatch("2", new Object[]{this, new Integer(item)});
      } else {
         // Passes true, so this overload always smooth-scrolls.
         super.setCurrentItem(item, true);
      }
   }

   public void setScrollEnabled(boolean scrollEnabled) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
         surgeon.surgeon$dispatch("3", new Object[]{this, scrollEnabled});
      } else {
         this.scrollEnabled = scrollEnabled;
      }
   }
}
