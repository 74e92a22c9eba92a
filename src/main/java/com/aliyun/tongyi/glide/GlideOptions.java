/*
 * Builds Glide request options through a final subclass of RequestOptions in which every method
 * first asks InstrumentAPI whether $surgeonFlag supports that method's string key and, if so,
 * returns whatever surgeon$dispatch yields instead of running its own body. Static factories start
 * from a new GlideOptions and call the matching instance method, so one factory call passes
 * through two hook checks. Instance methods otherwise delegate to RequestOptions and cast the
 * result back. Six static fields hold lazily built, auto-cloning presets that later callers share.
 */
package com.aliyun.tongyi.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Every override narrows the return type to GlideOptions, so a chain such as
 * priorityOf(Priority.HIGH).centerCrop().override(100) keeps this type at the call site without
 * casts.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
   // Hot-patch hook: when a patch supports a method's key, the call is dispatched to it instead.
   private static transient ISurgeon $surgeonFlag;
   /**
    * Shared presets, one per no-argument factory. Each is null until its factory first runs the
    * plain path, then holds the built object for all later callers. It stays null for as long as
    * the hook answers that factory.
    */
   private static GlideOptions centerCropTransform2 = null;
   private static GlideOptions centerInsideTransform1 = null;
   private static GlideOptions circleCropTransform3 = null;
   private static GlideOptions fitCenterTransform0 = null;
   private static GlideOptions noAnimation5 = null;
   private static GlideOptions noTransformation4 = null;

   /**
    * Returns a new options object whose load size is the target size times multiplier. For
    * example, 0.5 with a 400 by 300 target asks for 200 by 150. The result also passes through the
    * instance sizeMultiplier and its own hook key.
    */
   @CheckResult
   @NonNull
   public static GlideOptions sizeMultiplierOf(@FloatRange(from = 0.0d, to = 1.0d) float multiplier) {
      ISurgeon surgeon = $surgeonFlag;
      // The flag is read once into a local so the support check and the dispatch use the same hook
      // even if the field is replaced between them. A static factory has no receiver, so the array
      // holds only the arguments, with primitives boxed; multiplier becomes a Float.
      if (InstrumentAPI.support(surgeon, "-1565319728")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-1565319728", new Object[]{multiplier});
      }
      return new GlideOptions().sizeMultiplier(multiplier);
   }

   /**
    * Like the other factories that take an argument, this returns a fresh object that is never
    * stored. The caller may keep changing it without affecting any other instance.
    */
   @CheckResult
   @NonNull
   public static GlideOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy diskCacheStrategy) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-939601452")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-939601452", new Object[]{diskCacheStrategy});
      }
      // For one diskCacheStrategyOf call, key -939601452 is checked here first. Key -1554990947 is
      // checked next, inside the instance diskCacheStrategy.
      return new GlideOptions().diskCacheStrategy(diskCacheStrategy);
   }

   @CheckResult
   @NonNull
   public static GlideOptions priorityOf(@NonNull Priority priority) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "607996848")) {
         return (GlideOptions) surgeon.surgeon$dispatch("607996848", new Object[]{priority});
      }
      return new GlideOptions().priority(priority);
   }

   @CheckResult
   @NonNull
   public static GlideOptions placeholderOf(@Nullable Drawable drawable) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-1151411451")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-1151411451", new Object[]{drawable});
      }
      return new GlideOptions().placeholder(drawable);
   }

   @CheckResult
   @NonNull
   public static GlideOptions placeholderOf(@DrawableRes int resourceId) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-289514532")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-289514532", new Object[]{resourceId});
      }
      return new GlideOptions().placeholder(resourceId);
   }

   @CheckResult
   @NonNull
   public static GlideOptions errorOf(@Nullable Drawable drawable) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-1198652710")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-1198652710", new Object[]{drawable});
      }
      return new GlideOptions().error(drawable);
   }

   @CheckResult
   @NonNull
   public static GlideOptions errorOf(@DrawableRes int resourceId) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1602697255")) {
         return (GlideOptions) surgeon.surgeon$dispatch("1602697255", new Object[]{resourceId});
      }
      return new GlideOptions().error(resourceId);
   }

   @CheckResult
   @NonNull
   public static GlideOptions skipMemoryCacheOf(boolean skip) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1046518972")) {
         return (GlideOptions) surgeon.surgeon$dispatch("1046518972", new Object[]{skip});
      }
      return new GlideOptions().skipMemoryCache(skip);
   }

   @CheckResult
   @NonNull
   public static GlideOptions overrideOf(int width, int height) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "764184130")) {
         return (GlideOptions) surgeon.surgeon$dispatch("764184130", new Object[]{width, height});
      }
      return new GlideOptions().override(width, height);
   }

   @CheckResult
   @NonNull
   public static GlideOptions overrideOf(int size) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-419440893")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-419440893", new Object[]{size});
      }
      return new GlideOptions().override(size);
   }

   @CheckResult
   @NonNull
   public static GlideOptions signatureOf(@NonNull Key key) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1249515726")) {
         return (GlideOptions) surgeon.surgeon$dispatch("1249515726", new Object[]{key});
      }
      return new GlideOptions().signature(key);
   }

   @CheckResult
   @NonNull
   public static GlideOptions fitCenterTransform() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-1923527003")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-1923527003", new Object[0]);
      }
      if (fitCenterTransform0 == null) {
         // fitCenter must come before autoClone. Once auto-clone is on, the fitCenter call itself
         // would be applied to a new copy, and that copy, not an auto-cloning object, would be
         // stored as the preset.
         fitCenterTransform0 = new GlideOptions().fitCenter().autoClone();
      }
      return fitCenterTransform0;
   }

   @CheckResult
   @NonNull
   public static GlideOptions centerInsideTransform() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-385073094")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-385073094", new Object[0]);
      }
      if (centerInsideTransform1 == null) {
         centerInsideTransform1 = new GlideOptions().centerInside().autoClone();
      }
      return centerInsideTransform1;
   }

   @CheckResult
   @NonNull
   public static GlideOptions centerCropTransform() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "230884070")) {
         return (GlideOptions) surgeon.surgeon$dispatch("230884070", new Object[0]);
      }
      if (centerCropTransform2 == null) {
         centerCropTransform2 = new GlideOptions().centerCrop().autoClone();
      }
      return centerCropTransform2;
   }

   @CheckResult
   @NonNull
   public static GlideOptions circleCropTransform() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-1860900533")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-1860900533", new Object[0]);
      }
      if (circleCropTransform3 == null) {
         circleCropTransform3 = new GlideOptions().circleCrop().autoClone();
      }
      return circleCropTransform3;
   }

   @CheckResult
   @NonNull
   public static GlideOptions bitmapTransform(@NonNull Transformation<Bitmap> transformation) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-370550784")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-370550784", new Object[]{transformation});
      }
      return new GlideOptions().transform(transformation);
   }

   @CheckResult
   @NonNull
   public static GlideOptions noTransformation() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-1586837623")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-1586837623", new Object[0]);
      }
      if (noTransformation4 == null) {
         noTransformation4 = new GlideOptions().dontTransform().autoClone();
      }
      return noTransformation4;
   }

   @CheckResult
   @NonNull
   public static <T> GlideOptions option(@NonNull Option<T> option, @NonNull T value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1519558760")) {
         return (GlideOptions) surgeon.surgeon$dispatch("1519558760", new Object[]{option, value});
      }
      return new GlideOptions().set(option, value);
   }

   @CheckResult
   @NonNull
   public static GlideOptions decodeTypeOf(@NonNull Class<?> resourceClass) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-425789683")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-425789683", new Object[]{resourceClass});
      }
      return new GlideOptions().decode(resourceClass);
   }

   @CheckResult
   @NonNull
   public static GlideOptions formatOf(@NonNull DecodeFormat decodeFormat) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-2115044467")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-2115044467", new Object[]{decodeFormat});
      }
      return new GlideOptions().format(decodeFormat);
   }

   @CheckResult
   @NonNull
   public static GlideOptions frameOf(@IntRange(from = 0) long frameTimeMicros) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-2076408703")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-2076408703", new Object[]{frameTimeMicros});
      }
      return new GlideOptions().frame(frameTimeMicros);
   }

   @CheckResult
   @NonNull
   public static GlideOptions downsampleOf(@NonNull DownsampleStrategy downsampleStrategy) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-1148121701")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-1148121701", new Object[]{downsampleStrategy});
      }
      return new GlideOptions().downsample(downsampleStrategy);
   }

   @CheckResult
   @NonNull
   public static GlideOptions timeoutOf(@IntRange(from = 0) int timeoutMs) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-1252629714")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-1252629714", new Object[]{timeoutMs});
      }
      return new GlideOptions().timeout(timeoutMs);
   }

   @CheckResult
   @NonNull
   public static GlideOptions encodeQualityOf(@IntRange(from = 0, to = 100) int quality) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "199249286")) {
         return (GlideOptions) surgeon.surgeon$dispatch("199249286", new Object[]{quality});
      }
      return new GlideOptions().encodeQuality(quality);
   }

   @CheckResult
   @NonNull
   public static GlideOptions encodeFormatOf(@NonNull Bitmap.CompressFormat compressFormat) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-1251860322")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-1251860322", new Object[]{compressFormat});
      }
      return new GlideOptions().encodeFormat(compressFormat);
   }

   @CheckResult
   @NonNull
   public static GlideOptions noAnimation() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1442551106")) {
         return (GlideOptions) surgeon.surgeon$dispatch("1442551106", new Object[0]);
      }
      if (noAnimation5 == null) {
         noAnimation5 = new GlideOptions().dontAnimate().autoClone();
      }
      return noAnimation5;
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions sizeMultiplier(@FloatRange(from = 0.0d, to = 1.0d) float multiplier) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-1178265241")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-1178265241", new Object[]{this, multiplier});
      }
      // The cast holds on the plain path because RequestOptions returns either this object or,
      // when auto-clone is on, a copy of it, and a copy keeps the GlideOptions class.
      return (GlideOptions) super.sizeMultiplier(multiplier);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1301427428")) {
         return (GlideOptions) surgeon.surgeon$dispatch("1301427428", new Object[]{this, flag});
      }
      return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(flag);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions useAnimationPool(boolean flag) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1570844124")) {
         return (GlideOptions) surgeon.surgeon$dispatch("1570844124", new Object[]{this, flag});
      }
      return (GlideOptions) super.useAnimationPool(flag);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions onlyRetrieveFromCache(boolean flag) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-685172411")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-685172411", new Object[]{this, flag});
      }
      return (GlideOptions) super.onlyRetrieveFromCache(flag);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-1554990947")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-1554990947", new Object[]{this, diskCacheStrategy});
      }
      return (GlideOptions) super.diskCacheStrategy(diskCacheStrategy);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions priority(@NonNull Priority priority) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-78141881")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-78141881", new Object[]{this, priority});
      }
      return (GlideOptions) super.priority(priority);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions placeholder(@Nullable Drawable drawable) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-1547495346")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-1547495346", new Object[]{this, drawable});
      }
      return (GlideOptions) super.placeholder(drawable);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions placeholder(@DrawableRes int resourceId) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-524130509")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-524130509", new Object[]{this, resourceId});
      }
      return (GlideOptions) super.placeholder(resourceId);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions fallback(@Nullable Drawable drawable) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-1662334947")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-1662334947", new Object[]{this, drawable});
      }
      return (GlideOptions) super.fallback(drawable);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions fallback(@DrawableRes int resourceId) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "728294852")) {
         return (GlideOptions) surgeon.surgeon$dispatch("728294852", new Object[]{this, resourceId});
      }
      return (GlideOptions) super.fallback(resourceId);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions error(@Nullable Drawable drawable) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-1596706461")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-1596706461", new Object[]{this, drawable});
      }
      return (GlideOptions) super.error(drawable);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions error(@DrawableRes int resourceId) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1109121598")) {
         return (GlideOptions) surgeon.surgeon$dispatch("1109121598", new Object[]{this, resourceId});
      }
      return (GlideOptions) super.error(resourceId);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions theme(@Nullable Resources.Theme theme) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-436039740")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-436039740", new Object[]{this, theme});
      }
      return (GlideOptions) super.theme(theme);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions skipMemoryCache(boolean skip) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1312815187")) {
         return (GlideOptions) surgeon.surgeon$dispatch("1312815187", new Object[]{this, skip});
      }
      return (GlideOptions) super.skipMemoryCache(skip);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions override(int width, int height) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-407175157")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-407175157", new Object[]{this, width, height});
      }
      return (GlideOptions) super.override(width, height);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions override(int size) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-2119794662")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-2119794662", new Object[]{this, size});
      }
      return (GlideOptions) super.override(size);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions signature(@NonNull Key key) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1403246181")) {
         return (GlideOptions) surgeon.surgeon$dispatch("1403246181", new Object[]{this, key});
      }
      return (GlideOptions) super.signature(key);
   }

   @Override
   @CheckResult
   public GlideOptions clone() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2137023964")) {
         return (GlideOptions) surgeon.surgeon$dispatch("2137023964", new Object[]{this});
      }
      return (GlideOptions) super.clone();
   }

   @Override
   @CheckResult
   @NonNull
   public <Y> GlideOptions set(@NonNull Option<Y> option, @NonNull Y value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-739445451")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-739445451", new Object[]{this, option, value});
      }
      return (GlideOptions) super.set(option, value);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions decode(@NonNull Class<?> resourceClass) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-1056356802")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-1056356802", new Object[]{this, resourceClass});
      }
      return (GlideOptions) super.decode(resourceClass);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions encodeFormat(@NonNull Bitmap.CompressFormat compressFormat) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "364867559")) {
         return (GlideOptions) surgeon.surgeon$dispatch("364867559", new Object[]{this, compressFormat});
      }
      return (GlideOptions) super.encodeFormat(compressFormat);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions encodeQuality(@IntRange(from = 0, to = 100) int quality) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-1104626851")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-1104626851", new Object[]{this, quality});
      }
      return (GlideOptions) super.encodeQuality(quality);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions frame(@IntRange(from = 0) long frameTimeMicros) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "911722840")) {
         return (GlideOptions) surgeon.surgeon$dispatch("911722840", new Object[]{this, frameTimeMicros});
      }
      return (GlideOptions) super.frame(frameTimeMicros);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions format(@NonNull DecodeFormat decodeFormat) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-2097900650")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-2097900650", new Object[]{this, decodeFormat});
      }
      return (GlideOptions) super.format(decodeFormat);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions disallowHardwareConfig() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "168525060")) {
         return (GlideOptions) surgeon.surgeon$dispatch("168525060", new Object[]{this});
      }
      return (GlideOptions) super.disallowHardwareConfig();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1318603300")) {
         return (GlideOptions) surgeon.surgeon$dispatch("1318603300", new Object[]{this, downsampleStrategy});
      }
      return (GlideOptions) super.downsample(downsampleStrategy);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions timeout(@IntRange(from = 0) int timeoutMs) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "502799109")) {
         return (GlideOptions) surgeon.surgeon$dispatch("502799109", new Object[]{this, timeoutMs});
      }
      return (GlideOptions) super.timeout(timeoutMs);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions optionalCenterCrop() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "104818020")) {
         return (GlideOptions) surgeon.surgeon$dispatch("104818020", new Object[]{this});
      }
      return (GlideOptions) super.optionalCenterCrop();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions centerCrop() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1438770660")) {
         return (GlideOptions) surgeon.surgeon$dispatch("1438770660", new Object[]{this});
      }
      return (GlideOptions) super.centerCrop();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions optionalFitCenter() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-1312086075")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-1312086075", new Object[]{this});
      }
      return (GlideOptions) super.optionalFitCenter();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions fitCenter() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "532059973")) {
         return (GlideOptions) surgeon.surgeon$dispatch("532059973", new Object[]{this});
      }
      return (GlideOptions) super.fitCenter();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions optionalCenterInside() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-1648477808")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-1648477808", new Object[]{this});
      }
      return (GlideOptions) super.optionalCenterInside();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions centerInside() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "379755024")) {
         return (GlideOptions) surgeon.surgeon$dispatch("379755024", new Object[]{this});
      }
      return (GlideOptions) super.centerInside();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions optionalCircleCrop() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1452198239")) {
         return (GlideOptions) surgeon.surgeon$dispatch("1452198239", new Object[]{this});
      }
      return (GlideOptions) super.optionalCircleCrop();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions circleCrop() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-1508816417")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-1508816417", new Object[]{this});
      }
      return (GlideOptions) super.circleCrop();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1088764527")) {
         return (GlideOptions) surgeon.surgeon$dispatch("1088764527", new Object[]{this, transformation});
      }
      return (GlideOptions) super.transform(transformation);
   }

   @Override
   @CheckResult
   @NonNull
   @SafeVarargs
   public final GlideOptions transform(@NonNull Transformation<Bitmap>... transformations) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2061320588")) {
         return (GlideOptions) surgeon.surgeon$dispatch("2061320588", new Object[]{this, transformations});
      }
      return (GlideOptions) super.transform(transformations);
   }

   @Override
   @CheckResult
   @Deprecated
   @NonNull
   @SafeVarargs
   public final GlideOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1974735601")) {
         return (GlideOptions) surgeon.surgeon$dispatch("1974735601", new Object[]{this, transformations});
      }
      return (GlideOptions) super.transforms(transformations);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-1757459729")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-1757459729", new Object[]{this, transformation});
      }
      return (GlideOptions) super.optionalTransform(transformation);
   }

   @Override
   @CheckResult
   @NonNull
   public <Y> GlideOptions optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-1799512220")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-1799512220", new Object[]{this, resourceClass, transformation});
      }
      return (GlideOptions) super.optionalTransform(resourceClass, transformation);
   }

   @Override
   @CheckResult
   @NonNull
   public <Y> GlideOptions transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1153736676")) {
         return (GlideOptions) surgeon.surgeon$dispatch("1153736676", new Object[]{this, resourceClass, transformation});
      }
      return (GlideOptions) super.transform(resourceClass, transformation);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions dontTransform() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-222233254")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-222233254", new Object[]{this});
      }
      return (GlideOptions) super.dontTransform();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions dontAnimate() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-524673137")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-524673137", new Object[]{this});
      }
      return (GlideOptions) super.dontAnimate();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions apply(@NonNull BaseRequestOptions<?> baseRequestOptions) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-656446855")) {
         return (GlideOptions) surgeon.surgeon$dispatch("-656446855", new Object[]{this, baseRequestOptions});
      }
      return (GlideOptions) super.apply(baseRequestOptions);
   }

   @Override
   @NonNull
   public GlideOptions lock() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "540481674")) {
         return (GlideOptions) surgeon.surgeon$dispatch("540481674", new Object[]{this});
      }
      return (GlideOptions) super.lock();
   }

   @Override
   @NonNull
   public GlideOptions autoClone() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1292197997")) {
         return (GlideOptions) surgeon.surgeon$dispatch("1292197997", new Object[]{this});
      }
      return (GlideOptions) super.autoClone();
   }
}
