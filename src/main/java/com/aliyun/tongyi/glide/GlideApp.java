/*
 * Static entry points that forward Glide's setup, cache-directory and request-manager calls to
 * Glide itself, each first giving the hook held in $surgeonFlag a chance to take the call. Every
 * method follows the same path: copy the hook to a local, ask InstrumentAPI whether it supports
 * the method's fixed string id, and if so dispatch the arguments to it and return its result.
 * Otherwise it calls the matching Glide method. The with overloads cast the RequestManager that
 * Glide returns to GlideRequests, so they need Glide to be building GlideRequests instances, or
 * the cast throws ClassCastException.
 */
package com.aliyun.tongyi.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class GlideApp {
    /** Hot-patch hook; when it supports a method id, the call is dispatched to it instead. */
    private static transient ISurgeon $surgeonFlag;

    /** Creates a private constructor to avoid a default public one. */
    private GlideApp() {}

    @Nullable public static File getPhotoCacheDir(@NonNull Context context) {
        // Reading the field once into a local means the same hook is both checked and dispatched
        // to, even if $surgeonFlag is reassigned between the two steps. The same pattern recurs in
        // every method below.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "794472512")) {
            // The hook receives the arguments in declaration order in an Object array, and its
            // result is cast to this method's return type, so a hook must hand back a File or null
            // here.
            return (File) surgeon.surgeon$dispatch("794472512", new Object[]{context});
        }
        return Glide.getPhotoCacheDir(context);
    }

    @Nullable public static File getPhotoCacheDir(@NonNull Context context,
        @NonNull String cacheName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-768739338")) {
            return (File) surgeon.surgeon$dispatch("-768739338", new Object[]{context, cacheName});
        }
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    @NonNull public static Glide get(@NonNull Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "293750697")) {
            return (Glide) surgeon.surgeon$dispatch("293750697", new Object[]{context});
        }
        // The hook's result is cast to Glide, so a supporting hook decides which Glide instance
        // callers get instead of the singleton lookup.
        return Glide.get(context);
    }


    @SuppressLint("VisibleForTests")
    @Deprecated
    @VisibleForTesting
    public static void init(Glide glide) {
        // Both init overloads and tearDown act on Glide's process-wide state, so a hook that
        // supports their ids decides whether that state changes at all.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1122224731")) {
             // For void methods the dispatch result is ignored and the early return skips Glide's
             // own call, so a supported hook fully replaces it.
             surgeon.surgeon$dispatch("1122224731", new Object[]{glide});
            return;
        }
        Glide.init(glide);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(@NonNull Context context, @NonNull GlideBuilder builder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-735293546")) {
             surgeon.surgeon$dispatch("-735293546", new Object[]{context, builder});
            return;
        }
        Glide.init(context, builder);
    }


    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void enableHardwareBitmaps() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "367439983")) {
             // Methods without parameters still pass an empty array rather than null.
             surgeon.surgeon$dispatch("367439983", new Object[0]);
            return;
        }
        Glide.enableHardwareBitmaps();
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1253421630")) {
             surgeon.surgeon$dispatch("1253421630", new Object[0]);
            return;
        }
        Glide.tearDown();
    }

    @NonNull public static GlideRequests with(@NonNull Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "905493852")) {
            return (GlideRequests) surgeon.surgeon$dispatch("905493852", new Object[]{context});
        }
        return (GlideRequests) Glide.with(context);
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    @NonNull public static GlideRequests with(@NonNull Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "797182110")) {
            return (GlideRequests) surgeon.surgeon$dispatch("797182110", new Object[]{activity});
        }
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull public static GlideRequests with(@NonNull FragmentActivity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-380933003")) {
            return (GlideRequests) surgeon.surgeon$dispatch("-380933003", new Object[]{activity});
        }
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull public static GlideRequests with(@NonNull Fragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1626739004")) {
            return (GlideRequests) surgeon.surgeon$dispatch("-1626739004", new Object[]{fragment});
        }
        return (GlideRequests) Glide.with(fragment);
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    @NonNull public static GlideRequests with(@NonNull android.app.Fragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1698199165")) {
            return (GlideRequests) surgeon.surgeon$dispatch("1698199165", new Object[]{fragment});
        }
        return (GlideRequests) Glide.with(fragment);
    }

    @SuppressWarnings("deprecation")
    @NonNull public static GlideRequests with(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1256006170")) {
            return (GlideRequests) surgeon.surgeon$dispatch("-1256006170", new Object[]{view});
        }
        return (GlideRequests) Glide.with(view);
    }
}
