/*
 * Keeps one lazily built Gson that can write and restore polymorphic effect and command objects.
 * Each registered hierarchy stores a "gsonType" field naming the concrete subclass, and on reading
 * that field picks the class to build. toJson4 and fromJson2 both go through getGson and swallow
 * any exception, returning null in its place.
 */
package com.veltatix.engine.utils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory;
import com.veltatix.engine.effect.fx.ContainerFx;
import com.veltatix.engine.effect.fx.EffectFx;
import com.veltatix.engine.effect.fx.Fx;
import com.veltatix.engine.operation.command.CaptionCommand;
import com.veltatix.engine.operation.command.ContainerCommand;
import com.veltatix.engine.operation.command.PaintCommand;
import com.veltatix.engine.operation.command.VideoFxCommand;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Type;

public class EditorGson {
    /**
     * Hook checked at the start of each method: when InstrumentAPI.support accepts it for the
     * method's key, the arguments go to surgeon$dispatch and its result is returned instead.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Built on the first getGson call and reused by every later call.
     */
    private static Gson gson;

    static {
        ReportUtil.addClassCallTime(396489440);
    }

    /**
     * Returns null when serialization throws. A null argument gives Gson's text "null" rather than
     * a null return.
     */
    public static String toJson4(Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{o});
        } else {
            String s = null;

            try {
                s = getGson().toJson(o);
            } catch (Exception e) {
            }

            return s;
        }
    }

    /**
     * Returns null when parsing or type mapping throws, and also for a null or empty input string.
     * The cast to T is unchecked.
     */
    public static <T> T fromJson2(String str, Class<T> cls) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (T) surgeon.surgeon$dispatch("3", new Object[]{str, cls});
        } else {
            Object t = null;

            try {
                t = getGson().fromJson(str, (Type) cls);
            } catch (Exception e) {
            }

            return (T) t;
        }
    }

    private static Gson getGson() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Gson) surgeon.surgeon$dispatch("1", new Object[0]);
        } else {
            if (gson == null) {
                // The labels are written into the JSON, so they must stay the same for saved data
                // to remain readable. For example, a ContainerFx written as an Fx carries
                // "gsonType":"ContainFx" and only comes back if that exact label is still
                // registered.
                RuntimeTypeAdapterFactory<EffectFx> runtimeCommandAdapterFactory = RuntimeTypeAdapterFactory.of(EffectFx.class, "gsonType").registerSubtype(CaptionCommand.class, "CaptionCommand").registerSubtype(VideoFxCommand.class, "VideoFxCommand");
                RuntimeTypeAdapterFactory<Fx> fxRuntimeFxCommandFactory = RuntimeTypeAdapterFactory.of(Fx.class, "gsonType").registerSubtype(PaintCommand.class, "PaintCommand").registerSubtype(ContainerFx.class, "ContainFx");
                RuntimeTypeAdapterFactory<ContainerFx> fxRuntimeContainCommandFactory = RuntimeTypeAdapterFactory.of(ContainerFx.class, "gsonType").registerSubtype(ContainerCommand.class, "ContainerCommand");
                // All three factories share the field name "gsonType".
                // serializeSpecialFloatingPointValues lets NaN and Infinity float fields be
                // written instead of making Gson throw.
                gson = (new GsonBuilder()).registerTypeAdapterFactory(fxRuntimeContainCommandFactory).registerTypeAdapterFactory(fxRuntimeFxCommandFactory).registerTypeAdapterFactory(runtimeCommandAdapterFactory).serializeSpecialFloatingPointValues().create();
            }

            return gson;
        }
    }
}
