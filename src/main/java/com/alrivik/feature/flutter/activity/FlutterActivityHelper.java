/*
 * Builds launch intents for FlutterAppActivity and starts it. IntentBuilder gathers the URL, URL
 * parameters and background mode and writes them as extras under FlutterAppActivity's keys, always
 * with engine destruction set to false. The static helpers create a builder, set the URL and
 * opaque mode, and start the activity either plainly or for a result. Start failures are caught
 * and returned as false, and each method first checks the surgeon dispatch through InstrumentAPI.
 */
package com.alrivik.feature.flutter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class FlutterActivityHelper {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "FlutterActivityHelper";

    static {
        ReportUtil.addClassCallTime(1360880597);
    }

    /**
     * Uses the builder defaults: an empty URL, an empty parameter map and the default background
     * mode, which is opaque.
     */
    public static Intent createIntent(@NonNull Context context) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Intent) surgeon.surgeon$dispatch("1", new Object[]{context});
        }
        return newIntentBuilder().build(context);
    }


    public static boolean startFlutterActivity(@NonNull Context context, String url) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{context, url});
        }
        new StringBuilder().append("startActivity: ").append(url);
        try {
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a context that is not an
            // Activity, so only such contexts get it; an Activity gets flag 0 and the slide-in
            // transition below.
            context.startActivity(newIntentBuilder()
                    .setUrl(url)
                    .setBackgroundMode(FlutterAppActivity.BackgroundMode.opaque)
                    .build(context)
                    .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_no_anim);
            }
        } catch (Throwable ex) {
            // Any Throwable from building or starting, such as ActivityNotFoundException, turns
            // into false.
            return false;
        }
        return true;
    }

    public static boolean startFlutterActivityForResult(@NonNull Context context, String url, int requestCode) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{context, url, requestCode});
        }
        new StringBuilder().append("startActivityForResult: ").append(url);
        try {
            Intent activityIntent = newIntentBuilder()
                    .setUrl(url)
                    .setBackgroundMode(FlutterAppActivity.BackgroundMode.opaque)
                    .build(context);
            // A result can only come back to an Activity; for any other context the activity
            // starts in a new task, requestCode is ignored and the method still returns true.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(activityIntent, requestCode);
                ((Activity) context).overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_no_anim);
            } else {
                context.startActivity(activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (Throwable ex) {
            return false;
        }
        return true;
    }

    public static IntentBuilder newIntentBuilder() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (IntentBuilder) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        return new IntentBuilder(FlutterAppActivity.class);
    }

    public static class IntentBuilder {
        private static transient ISurgeon $surgeonFlag;

        /**
         * Accepts subclasses, so a builder can target a FlutterAppActivity subclass instead of the
         * default class.
         */
        private final Class<? extends FlutterAppActivity> activityClass;

        private String url = "";

        private HashMap<String, Object> urlParams = new HashMap<>();

        /**
         * Holds the enum constant's name rather than the enum, because FlutterAppActivity reads it
         * back as a string with BackgroundMode.valueOf.
         */
        private String backgroundMode = FlutterAppActivity.DEFAULT_BACKGROUND_MODE;

        static {
            ReportUtil.addClassCallTime(570311056);
        }

        public IntentBuilder(@NonNull Class<? extends FlutterAppActivity> activityClass) {
            this.activityClass = activityClass;
        }

        public IntentBuilder setUrl(@NonNull String url) {
            final ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (IntentBuilder) surgeon.surgeon$dispatch("1", new Object[]{this, url});
            }
            this.url = url;
            return this;
        }

        public IntentBuilder setUrlParams(@NonNull Map<String, Object> params) {
            final ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (IntentBuilder) surgeon.surgeon$dispatch("2", new Object[]{this, params});
            }
            // A HashMap argument is kept by reference, so the caller's later changes show up at
            // build time; any other map is copied into a HashMap, which is Serializable as this
            // putExtra use needs.
            if (params instanceof HashMap) {
                urlParams = (HashMap<String, Object>) params;
            } else {
                urlParams = new HashMap<>(params);
            }
            return this;
        }

        public IntentBuilder setBackgroundMode(@NonNull FlutterAppActivity.BackgroundMode mode) {
            final ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (IntentBuilder) surgeon.surgeon$dispatch("3", new Object[]{this, mode});
            }
            backgroundMode = mode.name();
            return this;
        }

        public Intent build(@NonNull Context context) {
            final ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (Intent) surgeon.surgeon$dispatch("4", new Object[]{this, context});
            }
            // Engine destruction is always written as false, and the parameter map goes in as a
            // Serializable extra under EXTRA_URL_PARAM.
            return new Intent(context, activityClass)
                    .putExtra(FlutterAppActivity.EXTRA_BACKGROUND_MODE, backgroundMode)
                    .putExtra(FlutterAppActivity.EXTRA_DESTROY_ENGINE_WITH_ACTIVITY, false)
                    .putExtra(FlutterAppActivity.EXTRA_URL, url)
                    .putExtra(FlutterAppActivity.EXTRA_URL_PARAM, urlParams);
        }
    }

}
