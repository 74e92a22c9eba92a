/*
 * Adapts a host Activity and a BinaryMessenger to Flutter's PluginRegistry interface, so code
 * written against Registrar can be handed the activity and the messenger. registrarFor builds an
 * anonymous Registrar that reads the two fields of its enclosing registry: activity, context and
 * activeContext all yield the same Activity, and messenger yields the stored messenger, while the
 * other members return null or false on the default path. Each overridden method first checks a
 * static $surgeonFlag with InstrumentAPI.support under a string key, and when that reports support
 * it forwards the call to surgeon$dispatch and returns that result instead of running its own
 * body.
 */
package com.bririlin.flutter.method;

import android.app.Activity;
import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewRegistry;
import io.flutter.view.FlutterView;
import io.flutter.view.TextureRegistry;

public class EmbeddingPluginRegistry implements PluginRegistry {
    /**
     * Read by each method of this class. The anonymous Registrar declares its own flag, so its
     * keys "1" to "15" are a separate space from the keys "1" to "3" used here, and key "2" means
     * context() there but hasPlugin here.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        // Runs once when the class is initialized, passing fixed ids to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(1034041245);
        ReportUtil.addClassCallTime(1591791721);
    }

    /**
     * Read by every Registrar from registrarFor and returned as its activity, its context and its
     * active context.
     */
    private Activity activity;
    private BinaryMessenger messenger;

    /**
     * Both values are kept as given and handed unchanged to plugins through each Registrar.
     */
    public EmbeddingPluginRegistry(Activity activity, BinaryMessenger messenger) {
        this.activity = activity;
        this.messenger = messenger;
    }

    @Override
    public Registrar registrarFor(String s) {
        ISurgeon surgeon = $surgeonFlag;
        // When the flag supports key "1", the registry itself and the key s are forwarded, and the
        // dispatched object is cast to Registrar in place of the default one.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Registrar) surgeon.surgeon$dispatch("1", new Object[]{this, s});
        }
        // Each call builds a new Registrar, and s is not read on this path, so registrars made for
        // two different keys report the same activity and messenger.
        return new Registrar() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Activity activity() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Activity) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                // Reads the enclosing registry's field when called rather than a value captured at
                // creation.
                return activity;
            }

            @Override
            public Context context() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    return (Context) surgeon.surgeon$dispatch("2", new Object[]{this});
                }
                // An Activity is a Context, so the same activity object serves as the plugin's
                // context.
                return activity;
            }

            @Override
            public Context activeContext() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    return (Context) surgeon.surgeon$dispatch("3", new Object[]{this});
                }
                // Same object as context(), because no separate active context is tracked.
                return activity;
            }

            @Override
            public BinaryMessenger messenger() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    return (BinaryMessenger) surgeon.surgeon$dispatch("4", new Object[]{this});
                }
                // The messenger given to the constructor, so plugin channels share the host's
                // messenger.
                return messenger;
            }

            @Override
            public TextureRegistry textures() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "5")) {
                    return (TextureRegistry) surgeon.surgeon$dispatch("5", new Object[]{this});
                }
                // The default path offers no texture registry, and only a dispatched call can
                // supply one.
                return null;
            }

            @Override
            public PlatformViewRegistry platformViewRegistry() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "6")) {
                    return (PlatformViewRegistry) surgeon.surgeon$dispatch("6", new Object[]{this});
                }
                return null;
            }

            @Override
            public FlutterView view() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "7")) {
                    return (FlutterView) surgeon.surgeon$dispatch("7", new Object[]{this});
                }
                return null;
            }

            @Override
            public String lookupKeyForAsset(String s) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "8")) {
                    return (String) surgeon.surgeon$dispatch("8", new Object[]{this, s});
                }
                // Asset lookups give null on the default path for any asset name.
                return null;
            }

            @Override
            public String lookupKeyForAsset(String s, String s1) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "9")) {
                    return (String) surgeon.surgeon$dispatch("9", new Object[]{this, s, s1});
                }
                return null;
            }

            @Override
            public Registrar publish(Object o) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "10")) {
                    return (Registrar) surgeon.surgeon$dispatch("10", new Object[]{this, o});
                }
                return null;
            }

            @Override
            public Registrar addRequestPermissionsResultListener(RequestPermissionsResultListener requestPermissionsResultListener) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "11")) {
                    return (Registrar) surgeon.surgeon$dispatch("11", new Object[]{this, requestPermissionsResultListener});
                }
                // On the default path the listener is not kept and the return value is null rather
                // than this registrar.
                return null;
            }

            @Override
            public Registrar addActivityResultListener(ActivityResultListener activityResultListener) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "12")) {
                    return (Registrar) surgeon.surgeon$dispatch("12", new Object[]{this, activityResultListener});
                }
                return null;
            }

            @Override
            public Registrar addNewIntentListener(NewIntentListener newIntentListener) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "13")) {
                    return (Registrar) surgeon.surgeon$dispatch("13", new Object[]{this, newIntentListener});
                }
                return null;
            }

            @Override
            public Registrar addUserLeaveHintListener(UserLeaveHintListener userLeaveHintListener) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "14")) {
                    return (Registrar) surgeon.surgeon$dispatch("14", new Object[]{this, userLeaveHintListener});
                }
                return null;
            }

            @Override
            public Registrar addViewDestroyListener(ViewDestroyListener viewDestroyListener) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "15")) {
                    return (Registrar) surgeon.surgeon$dispatch("15", new Object[]{this, viewDestroyListener});
                }
                return null;
            }
        };
    }

    @Override
    public boolean hasPlugin(String s) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, s});
        }
        // The default path reports that no plugin exists for any key.
        return false;
    }

    @Override
    public <T> T valuePublishedByPlugin(String s) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            // The unchecked cast lets the dispatched value come back as whatever T the caller
            // expects, so a wrong type shows up as a ClassCastException at the caller's
            // assignment.
            return (T) surgeon.surgeon$dispatch("3", new Object[]{this, s});
        }
        return null;
    }
}
