/*
 * Base for drawables that paint with one shared Paint. The constructor sets that Paint up as an
 * anti-aliased fill. The color, alpha and color-filter setters all write into it, so a subclass's
 * draw sees every change. Subclasses must still supply draw, which this class leaves abstract.
 * When InstrumentAPI supports a method's key, that method hands its arguments to the surgeon
 * dispatcher instead of running its own body.
 */
package com.aliyun.tongyi.widget.refresh.drawable;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class PaintDrawable extends Drawable {
   private static transient ISurgeon $surgeonFlag;
   /**
    * Created once per instance and never replaced; the setters below change it in place and
    * subclasses read it while drawing.
    */
   protected Paint paint;

   static {
      ReportUtil.addClassCallTime(410616004);
   }

   protected PaintDrawable() {
      this.paint = new Paint();
      this.paint.setStyle(Paint.Style.FILL);
      this.paint.setAntiAlias(true);
      // Default color, used until setColor is called.
      this.paint.setColor(-5592406);
   }

   public void setColor(int color) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         surgeon.surgeon$dispatch("1", new Object[]{this, new Integer(color)});
      } else {
         this.paint.setColor(color);
      }
   }

   @Override
   public void setAlpha(int alpha) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
         surgeon.surgeon$dispatch("2", new Object[]{this, new Integer(alpha)});
      } else {
         this.paint.setAlpha(alpha);
      }
   }

   @Override
   public void setColorFilter(ColorFilter filter) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
         surgeon.surgeon$dispatch("3", new Object[]{this, filter});
      } else {
         this.paint.setColorFilter(filter);
      }
   }

   /**
    * The drawable is always reported as possibly transparent,
    * whatever color or alpha is set.
    */
   @Override
   public int getOpacity() {
      ISurgeon surgeon = $surgeonFlag;
      return InstrumentAPI.support(surgeon, "4")
         ? ((Number)surgeon.surgeon$dispatch("4", new Object[]{this})).intValue()
         : PixelFormat.TRANSLUCENT;
   }
}
