/*
 * Lets chained Glide request calls keep returning GlideRequest instead of the base RequestBuilder
 * type, across option, listener, thumbnail and load methods. Every override reads the static
 * ISurgeon field into a local and asks InstrumentAPI.support whether that method's id string is
 * handled. If it is, the receiver and arguments go to surgeon$dispatch and the returned object
 * becomes the result. Otherwise the RequestBuilder method runs and its result is cast back to
 * GlideRequest. The static field is the only state this class adds, so one value governs all
 * instances at once. getDownloadOnlyRequest turns a request into a File-typed copy carrying the
 * download-only options.
 */
package com.aliyun.tongyi.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * A {@link RequestBuilder} whose option methods return {@code GlideRequest} so calls can be chained.
 * Each method can be redirected through the surgeon hook when a patch supports it.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType>
        implements Cloneable {

    /**
     * Hot-patch hook; when it supports a method id, the call is dispatched through it.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Copy constructor that builds a request with a new transcode class from another builder's
     * state; getDownloadOnlyRequest uses it to derive a File request. Both constructors are
     * package-private, so only code in com.aliyun.tongyi.glide can create a GlideRequest directly.
     */
    GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Starts a new builder bound to a Glide instance, a RequestManager and a Context; the
     * transcode class fixes the type the finished load delivers.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    protected GlideRequest<File> getDownloadOnlyRequest() {
        // The static field is read once into a local, so the support check and the dispatch below
        // see the same reference even if the field changes in between; every method below repeats
        // this step.
        ISurgeon surgeon = $surgeonFlag;
        // The id string must be identical in the support call and the dispatch call, and each
        // method uses its own id. A new override copying this pattern needs a fresh id used in
        // both places.
        if (InstrumentAPI.support(surgeon, "-421014556")) {
            // The arguments array always starts with the receiver, then the parameters in
            // declaration order. The result is cast to raw GlideRequest, so a handler returning
            // any other type fails here with ClassCastException.
            return (GlideRequest) surgeon.surgeon$dispatch("-421014556", new Object[]{this});
        }
        // The copy keeps this request's model and options but delivers File; the following apply
        // call runs through this class's apply override, so its own hook check also applies on
        // this path.
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * @see RequestOptions#sizeMultiplier(float)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1344201925")) {
            // The float is autoboxed, so the handler receives a Float as the second array element.
            return (GlideRequest) surgeon.surgeon$dispatch("1344201925", new Object[]{this, sizeMultiplier});
        }
        // The cast holds because the base option methods return this builder or a copy made by
        // clone, and either has GlideRequest as its runtime class. The base method rejects
        // multipliers outside 0 to 1 with IllegalArgumentException; the FloatRange annotation
        // itself is only a lint hint.
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * @see RequestOptions#useUnlimitedSourceGeneratorsPool(boolean)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean useUnlimitedSourceExecutorPool) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "702001794")) {
            // The boolean arrives in the array as a Boolean; it is forwarded unchanged whether
            // true or false.
            return (GlideRequest) surgeon.surgeon$dispatch("702001794", new Object[]{this, useUnlimitedSourceExecutorPool});
        }
        return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceExecutorPool);
    }

    /**
     * @see RequestOptions#useAnimationPool(boolean)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> useAnimationPool(boolean useAnimationPool) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28404090")) {
            // The array is {this, Boolean}, in that order.
            return (GlideRequest) surgeon.surgeon$dispatch("28404090", new Object[]{this, useAnimationPool});
        }
        return (GlideRequest<TranscodeType>) super.useAnimationPool(useAnimationPool);
    }

    /**
     * @see RequestOptions#onlyRetrieveFromCache(boolean)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1218350949")) {
            // The flag is forwarded as a Boolean; a handler reading the array must unbox it.
            return (GlideRequest) surgeon.surgeon$dispatch("1218350949", new Object[]{this, onlyRetrieveFromCache});
        }
        return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * @see RequestOptions#diskCacheStrategy(DiskCacheStrategy)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-273245573")) {
            // The strategy object is passed by reference, not copied, as the second element.
            return (GlideRequest) surgeon.surgeon$dispatch("-273245573", new Object[]{this, strategy});
        }
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    /**
     * @see RequestOptions#priority(Priority)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1099682917")) {
            // The Priority enum constant is passed as it is.
            return (GlideRequest) surgeon.surgeon$dispatch("1099682917", new Object[]{this, priority});
        }
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }

    /**
     * @see RequestOptions#placeholder(Drawable)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-342595668")) {
            // A null drawable is allowed and is placed in the array as null, so a handler must not
            // assume a non-null second element.
            return (GlideRequest) surgeon.surgeon$dispatch("-342595668", new Object[]{this, drawable});
        }
        return (GlideRequest<TranscodeType>) super.placeholder(drawable);
    }

    /**
     * @see RequestOptions#placeholder(int)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-606738797")) {
            // The resource id is boxed to Integer; for example placeholder(0) dispatches {this,
            // Integer 0}. This overload has its own id, separate from the Drawable overload.
            return (GlideRequest) surgeon.surgeon$dispatch("-606738797", new Object[]{this, resourceId});
        }
        // In the base, the Drawable and resource id forms of placeholder clear each other, so
        // whichever is called last is what the request uses.
        return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
    }

    /**
     * @see RequestOptions#fallback(Drawable)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-782941315")) {
            // Null is allowed and forwarded as a null array element.
            return (GlideRequest) surgeon.surgeon$dispatch("-782941315", new Object[]{this, drawable});
        }
        return (GlideRequest<TranscodeType>) super.fallback(drawable);
    }

    /**
     * @see RequestOptions#fallback(int)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-111869854")) {
            // The resource id travels as a boxed Integer under an id distinct from the Drawable
            // overload.
            return (GlideRequest) surgeon.surgeon$dispatch("-111869854", new Object[]{this, resourceId});
        }
        return (GlideRequest<TranscodeType>) super.fallback(resourceId);
    }

    /**
     * @see RequestOptions#error(Drawable)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1630195713")) {
            // A null drawable is forwarded as null in the array.
            return (GlideRequest) surgeon.surgeon$dispatch("1630195713", new Object[]{this, drawable});
        }
        return (GlideRequest<TranscodeType>) super.error(drawable);
    }

    /**
     * @see RequestOptions#error(int)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "521228894")) {
            // Calling error with an int literal selects this overload, but an already boxed
            // Integer selects error(Object) further down, which has a different id and a different
            // base behaviour.
            return (GlideRequest) surgeon.surgeon$dispatch("521228894", new Object[]{this, resourceId});
        }
        return (GlideRequest<TranscodeType>) super.error(resourceId);
    }

    /**
     * @see RequestOptions#theme(Resources.Theme)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1650959204")) {
            // The theme may be null and is forwarded as a null element.
            return (GlideRequest) surgeon.surgeon$dispatch("1650959204", new Object[]{this, theme});
        }
        return (GlideRequest<TranscodeType>) super.theme(theme);
    }

    /**
     * @see RequestOptions#skipMemoryCache(boolean)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1257801933")) {
            // The flag is boxed to Boolean in the dispatch array.
            return (GlideRequest) surgeon.surgeon$dispatch("-1257801933", new Object[]{this, skipMemoryCache});
        }
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    /**
     * @see RequestOptions#override(int, int)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> override(int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "154802091")) {
            // Both sizes are boxed to Integer in parameter order; override(300, 200) dispatches
            // {this, 300, 200}, width before height.
            return (GlideRequest) surgeon.surgeon$dispatch("154802091", new Object[]{this, width, height});
        }
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    /**
     * @see RequestOptions#override(int)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> override(int size) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1335007928")) {
            // The single size is forwarded alone as one Integer under its own id, not expanded to
            // two values.
            return (GlideRequest) surgeon.surgeon$dispatch("1335007928", new Object[]{this, size});
        }
        // The base treats a single size as a square, so override(128) behaves like override(128,
        // 128).
        return (GlideRequest<TranscodeType>) super.override(size);
    }

    /**
     * @see RequestOptions#signature(Key)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> signature(@NonNull Key signature) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "98388613")) {
            // The key is forwarded unchanged; it is not copied.
            return (GlideRequest) surgeon.surgeon$dispatch("98388613", new Object[]{this, signature});
        }
        return (GlideRequest<TranscodeType>) super.signature(signature);
    }

    /**
     * @see RequestOptions#set(Option, Object)
     */
    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1792973485")) {
            // Because the type parameter is erased, the handler receives the option and value as
            // plain Objects and must cast them itself.
            return (GlideRequest) surgeon.surgeon$dispatch("-1792973485", new Object[]{this, option, value});
        }
        return (GlideRequest<TranscodeType>) super.set(option, value);
    }

    /**
     * @see RequestOptions#decode(Class)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> clazz) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1339395428")) {
            // The Class object is the second element of the array.
            return (GlideRequest) surgeon.surgeon$dispatch("-1339395428", new Object[]{this, clazz});
        }
        return (GlideRequest<TranscodeType>) super.decode(clazz);
    }

    /**
     * @see RequestOptions#encodeFormat(Bitmap.CompressFormat)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-943052217")) {
            // The Bitmap.CompressFormat enum is passed unchanged.
            return (GlideRequest) surgeon.surgeon$dispatch("-943052217", new Object[]{this, format});
        }
        return (GlideRequest<TranscodeType>) super.encodeFormat(format);
    }

    /**
     * @see RequestOptions#encodeQuality(int)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2136322685")) {
            // The quality is boxed to Integer; the 0 to 100 range comes only from the annotation
            // and is not checked in this method.
            return (GlideRequest) surgeon.surgeon$dispatch("2136322685", new Object[]{this, quality});
        }
        return (GlideRequest<TranscodeType>) super.encodeQuality(quality);
    }

    /**
     * @see RequestOptions#frame(long)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> frame(@IntRange(from = 0) long value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "323830136")) {
            // A long boxes to Long, not Integer, so a handler expecting Integer here would fail to
            // cast.
            return (GlideRequest) surgeon.surgeon$dispatch("323830136", new Object[]{this, value});
        }
        return (GlideRequest<TranscodeType>) super.frame(value);
    }

    /**
     * @see RequestOptions#format(DecodeFormat)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1218507018")) {
            // The DecodeFormat constant is forwarded unchanged.
            return (GlideRequest) surgeon.surgeon$dispatch("-1218507018", new Object[]{this, format});
        }
        return (GlideRequest<TranscodeType>) super.format(format);
    }

    /**
     * @see RequestOptions#disallowHardwareConfig()
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2072048420")) {
            // This method takes no arguments, so the array holds only the receiver.
            return (GlideRequest) surgeon.surgeon$dispatch("2072048420", new Object[]{this});
        }
        return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
    }

    /**
     * @see RequestOptions#downsample(DownsampleStrategy)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1730525764")) {
            // The DownsampleStrategy is forwarded unchanged.
            return (GlideRequest) surgeon.surgeon$dispatch("1730525764", new Object[]{this, strategy});
        }
        return (GlideRequest<TranscodeType>) super.downsample(strategy);
    }

    /**
     * @see RequestOptions#timeout(int)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> timeout(@IntRange(from = 0) int value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-798237979")) {
            // The timeout value is boxed to Integer; the non-negative range is only an annotation
            // hint.
            return (GlideRequest) surgeon.surgeon$dispatch("-798237979", new Object[]{this, value});
        }
        return (GlideRequest<TranscodeType>) super.timeout(value);
    }

    /**
     * @see RequestOptions#optionalCenterCrop()
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "371096580")) {
            // This method and centerCrop below use separate ids, so a handler for one does not
            // intercept the other.
            return (GlideRequest) surgeon.surgeon$dispatch("371096580", new Object[]{this});
        }
        return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }

    /**
     * @see RequestOptions#centerCrop()
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> centerCrop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2000747908")) {
            // The array holds only the receiver.
            return (GlideRequest) surgeon.surgeon$dispatch("2000747908", new Object[]{this});
        }
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    /**
     * @see RequestOptions#optionalFitCenter()
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> optionalFitCenter() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1440441187")) {
            // Its id is distinct from that of the non-optional fitCenter below.
            return (GlideRequest) surgeon.surgeon$dispatch("1440441187", new Object[]{this});
        }
        return (GlideRequest<TranscodeType>) super.optionalFitCenter();
    }

    /**
     * @see RequestOptions#fitCenter()
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> fitCenter() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-308104733")) {
            // The array holds only the receiver.
            return (GlideRequest) surgeon.surgeon$dispatch("-308104733", new Object[]{this});
        }
        return (GlideRequest<TranscodeType>) super.fitCenter();
    }

    /**
     * @see RequestOptions#optionalCenterInside()
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> optionalCenterInside() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1865283568")) {
            // Dispatched under its own id, independent of centerInside.
            return (GlideRequest) surgeon.surgeon$dispatch("1865283568", new Object[]{this});
        }
        return (GlideRequest<TranscodeType>) super.optionalCenterInside();
    }

    /**
     * @see RequestOptions#centerInside()
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> centerInside() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "297146736")) {
            // The array holds only the receiver.
            return (GlideRequest) surgeon.surgeon$dispatch("297146736", new Object[]{this});
        }
        return (GlideRequest<TranscodeType>) super.centerInside();
    }

    /**
     * @see RequestOptions#optionalCircleCrop()
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1718476799")) {
            // Dispatched under its own id, independent of circleCrop.
            return (GlideRequest) surgeon.surgeon$dispatch("1718476799", new Object[]{this});
        }
        return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
    }

    /**
     * @see RequestOptions#circleCrop()
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> circleCrop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-946839169")) {
            // The array holds only the receiver.
            return (GlideRequest) surgeon.surgeon$dispatch("-946839169", new Object[]{this});
        }
        return (GlideRequest<TranscodeType>) super.circleCrop();
    }

    /**
     * @see RequestOptions#transform(Transformation)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "379320845")) {
            // The single transformation arrives as the second element; this overload's id differs
            // from the varargs one below.
            return (GlideRequest) surgeon.surgeon$dispatch("379320845", new Object[]{this, transformation});
        }
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }

    /**
     * @see RequestOptions#transform(Transformation[])
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1914285012")) {
            // The varargs array is passed as a single element, so the dispatch array always has
            // two entries. For example, transform(a, b, c) gives {this, Transformation[3]}.
            return (GlideRequest) surgeon.surgeon$dispatch("-1914285012", new Object[]{this, transformations});
        }
        // The array is handed to the base as it is, so the order of the transformations follows
        // the caller's argument order.
        return (GlideRequest<TranscodeType>) super.transform(transformations);
    }

    /**
     * @see RequestOptions#transforms(Transformation[])
     */
    @Override
    @Deprecated
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-172674353")) {
            // As with transform, the whole varargs array is the second element; this method is
            // still deprecated in the base and is dispatched under its own id.
            return (GlideRequest) surgeon.surgeon$dispatch("-172674353", new Object[]{this, transformations});
        }
        return (GlideRequest<TranscodeType>) super.transforms(transformations);
    }

    /**
     * @see RequestOptions#optionalTransform(Transformation)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-190502003")) {
            // The transformation is forwarded alone; no resource class accompanies it in this
            // overload.
            return (GlideRequest) surgeon.surgeon$dispatch("-190502003", new Object[]{this, transformation});
        }
        return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
    }

    /**
     * @see RequestOptions#optionalTransform(Class, Transformation)
     */
    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequest<TranscodeType> optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-182931708")) {
            // The array has three entries: receiver, resource class, then transformation, matching
            // the parameter order.
            return (GlideRequest) surgeon.surgeon$dispatch("-182931708", new Object[]{this, resourceClass, transformation});
        }
        return (GlideRequest<TranscodeType>) super.optionalTransform(resourceClass, transformation);
    }

    /**
     * @see RequestOptions#transform(Class, Transformation)
     */
    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequest<TranscodeType> transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-355946364")) {
            // Same three-entry layout as the optional variant, but under a different id.
            return (GlideRequest) surgeon.surgeon$dispatch("-355946364", new Object[]{this, resourceClass, transformation});
        }
        return (GlideRequest<TranscodeType>) super.transform(resourceClass, transformation);
    }

    /**
     * @see RequestOptions#dontTransform()
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> dontTransform() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1945810824")) {
            // The array holds only the receiver.
            return (GlideRequest) surgeon.surgeon$dispatch("-1945810824", new Object[]{this});
        }
        return (GlideRequest<TranscodeType>) super.dontTransform();
    }

    /**
     * @see RequestOptions#dontAnimate()
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> dontAnimate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "554031725")) {
            // The array holds only the receiver; this one is not routed through transition.
            return (GlideRequest) surgeon.surgeon$dispatch("554031725", new Object[]{this});
        }
        return (GlideRequest<TranscodeType>) super.dontAnimate();
    }

    /**
     * @see RequestOptions#lock()
     */
    @Override
    @NonNull
    public GlideRequest<TranscodeType> lock() {
        // There is no CheckResult here: the base marks this builder locked and returns it, so
        // ignoring the result is fine. Later option changes on a locked builder throw
        // IllegalStateException unless autoClone is set.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-515942166")) {
            return (GlideRequest) surgeon.surgeon$dispatch("-515942166", new Object[]{this});
        }
        return (GlideRequest<TranscodeType>) super.lock();
    }

    /**
     * @see RequestOptions#autoClone()
     */
    @Override
    @NonNull
    public GlideRequest<TranscodeType> autoClone() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "452033291")) {
            // After autoClone, option calls on a locked builder act on a copy, so callers must
            // keep the returned builder from each call rather than reuse the old reference.
            return (GlideRequest) surgeon.surgeon$dispatch("452033291", new Object[]{this});
        }
        return (GlideRequest<TranscodeType>) super.autoClone();
    }

    /**
     * @see RequestOptions#apply(BaseRequestOptions)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1964366631")) {
            // Also reached from getDownloadOnlyRequest, so a handler for this id changes how
            // download-only requests are built as well.
            return (GlideRequest) surgeon.surgeon$dispatch("-1964366631", new Object[]{this, requestOptions});
        }
        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * @see RequestBuilder#transition(TransitionOptions)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "823889295")) {
            // The transition options are forwarded unchanged as the second element.
            return (GlideRequest) surgeon.surgeon$dispatch("823889295", new Object[]{this, transitionOptions});
        }
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    /**
     * @see RequestBuilder#listener(RequestListener)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1792569656")) {
            // In the base, listener replaces any listeners already set, while addListener below
            // appends to them; each has its own id.
            return (GlideRequest) surgeon.surgeon$dispatch("-1792569656", new Object[]{this, requestListener});
        }
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    /**
     * @see RequestBuilder#addListener(RequestListener)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "507242791")) {
            // Null is allowed and is forwarded as a null element.
            return (GlideRequest) surgeon.surgeon$dispatch("507242791", new Object[]{this, requestListener});
        }
        return (GlideRequest<TranscodeType>) super.addListener(requestListener);
    }

    /**
     * @see RequestBuilder#error(RequestBuilder)
     */
    @Override
    @NonNull
    public GlideRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> requestBuilder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "950473547")) {
            // The fallback builder may be null; it is forwarded as it is.
            return (GlideRequest) surgeon.surgeon$dispatch("950473547", new Object[]{this, requestBuilder});
        }
        return (GlideRequest<TranscodeType>) super.error(requestBuilder);
    }

    /**
     * @see RequestBuilder#error(Object)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> error(Object model) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1997561545")) {
            // Overload choice depends on the static type at the call site: a boxed Integer or any
            // Object-typed value comes here rather than to error(int).
            return (GlideRequest) surgeon.surgeon$dispatch("1997561545", new Object[]{this, model});
        }
        return (GlideRequest<TranscodeType>) super.error(model);
    }

    /**
     * @see RequestBuilder#thumbnail(RequestBuilder)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> requestBuilder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-50346649")) {
            // A null builder is forwarded as a null element.
            return (GlideRequest) surgeon.surgeon$dispatch("-50346649", new Object[]{this, requestBuilder});
        }
        return (GlideRequest<TranscodeType>) super.thumbnail(requestBuilder);
    }

    /**
     * @see RequestBuilder#thumbnail(RequestBuilder[])
     */
    @SafeVarargs
    @Override
    @CheckResult
    @NonNull
    public final GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... requestBuilders) {
        // final is required because SafeVarargs is only allowed on methods that cannot be
        // overridden; the varargs array is the second element.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-560378136")) {
            return (GlideRequest) surgeon.surgeon$dispatch("-560378136", new Object[]{this, requestBuilders});
        }
        return (GlideRequest<TranscodeType>) super.thumbnail(requestBuilders);
    }

    /**
     * @see RequestBuilder#thumbnail(List)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> thumbnail(@Nullable List<RequestBuilder<TranscodeType>> requestBuilders) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1965512008")) {
            // The list is forwarded by reference as the second element.
            return (GlideRequest) surgeon.surgeon$dispatch("-1965512008", new Object[]{this, requestBuilders});
        }
        return (GlideRequest<TranscodeType>) super.thumbnail(requestBuilders);
    }

    /**
     * @see RequestBuilder#thumbnail(float)
     */
    @Override
    @Deprecated
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1541834531")) {
            // The multiplier is boxed to Float; this base method is deprecated, but it is still
            // routed through the hook.
            return (GlideRequest) surgeon.surgeon$dispatch("-1541834531", new Object[]{this, sizeMultiplier});
        }
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * @see RequestBuilder#load(Object)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1572117815")) {
            // Overloads are chosen at compile time, so a String held in an Object variable comes
            // here and uses this id, not the String overload's.
            return (GlideRequest) surgeon.surgeon$dispatch("-1572117815", new Object[]{this, model});
        }
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    /**
     * @see RequestBuilder#load(Bitmap)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1082461203")) {
            // The bitmap may be null and is forwarded as it is.
            return (GlideRequest) surgeon.surgeon$dispatch("1082461203", new Object[]{this, bitmap});
        }
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    /**
     * @see RequestBuilder#load(Drawable)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-47393791")) {
            // The drawable may be null and is forwarded as it is.
            return (GlideRequest) surgeon.surgeon$dispatch("-47393791", new Object[]{this, drawable});
        }
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }

    /**
     * @see RequestBuilder#load(String)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1092052379")) {
            // The string may be null; it is forwarded unchanged under this overload's id.
            return (GlideRequest) surgeon.surgeon$dispatch("1092052379", new Object[]{this, string});
        }
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    /**
     * @see RequestBuilder#load(Uri)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1536273050")) {
            // The Uri is forwarded unchanged.
            return (GlideRequest) surgeon.surgeon$dispatch("1536273050", new Object[]{this, uri});
        }
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    /**
     * @see RequestBuilder#load(File)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1376610062")) {
            // The File is forwarded unchanged.
            return (GlideRequest) surgeon.surgeon$dispatch("1376610062", new Object[]{this, file});
        }
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    /**
     * @see RequestBuilder#load(Integer)
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@DrawableRes @RawRes @Nullable Integer resourceId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1585621014")) {
            // Because there is no int overload, a literal such as load(5) boxes and resolves here,
            // since Integer is more specific than Object.
            return (GlideRequest) surgeon.surgeon$dispatch("-1585621014", new Object[]{this, resourceId});
        }
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    /**
     * @see RequestBuilder#load(URL)
     */
    @Override
    @Deprecated
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable URL url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "601052166")) {
            // The URL is forwarded unchanged; this base method is deprecated but still goes
            // through the hook.
            return (GlideRequest) surgeon.surgeon$dispatch("601052166", new Object[]{this, url});
        }
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    /**
     * @see RequestBuilder#load(byte[])
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "348571838")) {
            // The byte array is passed by reference, not copied, as the second element.
            return (GlideRequest) surgeon.surgeon$dispatch("348571838", new Object[]{this, model});
        }
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    /**
     * @see RequestBuilder#clone()
     */
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "289935354")) {
            // A handler for this id supplies the copy itself; otherwise the base clone runs and
            // keeps GlideRequest as the runtime class, which the cast below relies on.
            return (GlideRequest) surgeon.surgeon$dispatch("289935354", new Object[]{this});
        }
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
