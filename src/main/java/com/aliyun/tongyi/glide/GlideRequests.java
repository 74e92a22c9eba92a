/*
 * A RequestManager subclass whose request-building methods return GlideRequest and whose option
 * setters return GlideRequests, so chained calls keep these types. Each public method first checks
 * the hook in $surgeonFlag for its string id and, when it is supported, dispatches with this as
 * the first array element followed by the arguments; otherwise it defers to RequestManager. The as
 * override is where GlideRequest objects are created, and Glide's inherited asBitmap, asGif,
 * asDrawable, asFile, downloadOnly, download and load paths reach it, which is what lets their
 * results be cast to GlideRequest. setRequestOptions makes sure the options handed to the
 * superclass are GlideOptions.
 */
package com.aliyun.tongyi.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {
    /** Hot-patch hook; when it supports a method id, the call is dispatched to it instead. */
    private static transient ISurgeon $surgeonFlag;

    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        // Passes all four collaborators straight to RequestManager, whose glide and context fields
        // as later reads; the hook is not consulted on construction.
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @Override
    @NonNull public <ResourceType> GlideRequest<ResourceType> as(
        @NonNull Class<ResourceType> resourceClass) {
        // Unlike the static entry points, instance methods put this first in the dispatch array,
        // so a hook replacing as gets {this, resourceClass} and can act on this manager.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1665474139")) {
            return (GlideRequest) surgeon.surgeon$dispatch("-1665474139", new Object[]{this, resourceClass});
        }
        // Builds a fresh GlideRequest on every call, bound to this manager, the shared Glide
        // instance and its context; for example, as(Bitmap.class) yields a GlideRequest<Bitmap>
        // with nothing loaded yet.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @Override
    @NonNull public synchronized GlideRequests applyDefaultRequestOptions(
        @NonNull RequestOptions requestOptions) {
        // synchronized matches the superclass method, and the hook check runs while holding this
        // manager's lock, so even a dispatched call is serialized with the other synchronized
        // setter.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1078203196")) {
            return (GlideRequests) surgeon.surgeon$dispatch("-1078203196", new Object[]{this, requestOptions});
        }
        // The superclass returns this manager, so the cast to GlideRequests holds.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @Override
    @NonNull public synchronized GlideRequests setDefaultRequestOptions(
        @NonNull RequestOptions requestOptions) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "663298896")) {
            return (GlideRequests) surgeon.surgeon$dispatch("663298896", new Object[]{this, requestOptions});
        }
        // In Glide's RequestManager this path goes through setRequestOptions, so the override at
        // the end of this class decides the stored options' type.
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @Override
    @NonNull public GlideRequests addDefaultRequestListener(
        RequestListener<Object> requestListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-584299039")) {
            return (GlideRequests) surgeon.surgeon$dispatch("-584299039", new Object[]{this, requestListener});
        }
        // Returns this manager so the call can be chained like the option setters.
        return (GlideRequests) super.addDefaultRequestListener(requestListener);
    }

    @CheckResult
    @Override
    @NonNull public GlideRequest<Bitmap> asBitmap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-284145133")) {
            return (GlideRequest) surgeon.surgeon$dispatch("-284145133", new Object[]{this});
        }
        // RequestManager builds this through the overridden as(Bitmap.class), so the object really
        // is a GlideRequest and the unchecked cast holds; the same reasoning covers asGif,
        // asDrawable and asFile.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @CheckResult
    @Override
    @NonNull public GlideRequest<GifDrawable> asGif() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "462170076")) {
            return (GlideRequest) surgeon.surgeon$dispatch("462170076", new Object[]{this});
        }
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @CheckResult
    @Override
    @NonNull public GlideRequest<Drawable> asDrawable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1433344766")) {
            return (GlideRequest) surgeon.surgeon$dispatch("-1433344766", new Object[]{this});
        }
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @Override
    @CheckResult
    @NonNull public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2137185568")) {
            return (GlideRequest) surgeon.surgeon$dispatch("2137185568", new Object[]{this, bitmap});
        }
        // Every load overload goes through asDrawable and then loads the model, so each yields a
        // GlideRequest<Drawable>; a null model is accepted here and passed on.
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @Override
    @CheckResult
    @NonNull public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "775407828")) {
            return (GlideRequest) surgeon.surgeon$dispatch("775407828", new Object[]{this, drawable});
        }
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @Override
    @CheckResult
    @NonNull public GlideRequest<Drawable> load(@Nullable String string) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-236259026")) {
            // For example, load("a.png") with a supporting hook dispatches {this, "a.png"} and
            // returns whatever the hook builds, cast to GlideRequest.
            return (GlideRequest) surgeon.surgeon$dispatch("-236259026", new Object[]{this, string});
        }
        return (GlideRequest<Drawable>) super.load(string);
    }

    @Override
    @CheckResult
    @NonNull public GlideRequest<Drawable> load(@Nullable Uri uri) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1493424295")) {
            return (GlideRequest) surgeon.surgeon$dispatch("1493424295", new Object[]{this, uri});
        }
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @Override
    @CheckResult
    @NonNull public GlideRequest<Drawable> load(@Nullable File file) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1627896865")) {
            return (GlideRequest) surgeon.surgeon$dispatch("1627896865", new Object[]{this, file});
        }
        return (GlideRequest<Drawable>) super.load(file);
    }

    @Override
    @CheckResult
    @NonNull public GlideRequest<Drawable> load(
        @DrawableRes @RawRes @Nullable Integer resourceId) {
        // The id is a boxed Integer, so a null id reaches the superclass through this overload
        // instead of failing on unboxing here.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "186398391")) {
            return (GlideRequest) surgeon.surgeon$dispatch("186398391", new Object[]{this, resourceId});
        }
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @CheckResult
    @Deprecated
    @Override
    public GlideRequest<Drawable> load(@Nullable URL url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "852338969")) {
            return (GlideRequest) surgeon.surgeon$dispatch("852338969", new Object[]{this, url});
        }
        return (GlideRequest<Drawable>) super.load(url);
    }

    @Override
    @CheckResult
    @NonNull public GlideRequest<Drawable> load(@Nullable byte[] bytes) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1935794769")) {
            return (GlideRequest) surgeon.surgeon$dispatch("1935794769", new Object[]{this, bytes});
        }
        return (GlideRequest<Drawable>) super.load(bytes);
    }

    @Override
    @CheckResult
    @NonNull public GlideRequest<Drawable> load(@Nullable Object object) {
        // Java picks the more specific overloads above at compile time, so only models whose
        // static type matches none of them land here.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1394538076")) {
            return (GlideRequest) surgeon.surgeon$dispatch("1394538076", new Object[]{this, object});
        }
        return (GlideRequest<Drawable>) super.load(object);
    }

    @Override
    @CheckResult
    @NonNull public GlideRequest<File> downloadOnly() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-724402842")) {
            return (GlideRequest) surgeon.surgeon$dispatch("-724402842", new Object[]{this});
        }
        // downloadOnly, download and asFile all produce GlideRequest<File>, built through
        // as(File.class) in the superclass.
        return (GlideRequest<File>) super.downloadOnly();
    }

    @Override
    @CheckResult
    @NonNull public GlideRequest<File> download(@Nullable Object object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1320013442")) {
            return (GlideRequest) surgeon.surgeon$dispatch("-1320013442", new Object[]{this, object});
        }
        return (GlideRequest<File>) super.download(object);
    }

    @Override
    @CheckResult
    @NonNull public GlideRequest<File> asFile() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1832072928")) {
            return (GlideRequest) surgeon.surgeon$dispatch("1832072928", new Object[]{this});
        }
        return (GlideRequest<File>) super.asFile();
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // The superclass constructor calls setRequestOptions, so this override can run before any
        // subclass setup; it reads only the static hook field.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1583602597")) {
             surgeon.surgeon$dispatch("-1583602597", new Object[]{this, toSet});
            return;
        }
        // A GlideOptions is passed on unchanged; any other RequestOptions, such as plain defaults,
        // is applied onto a new GlideOptions, so on this path the superclass always receives a
        // GlideOptions.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }
}
