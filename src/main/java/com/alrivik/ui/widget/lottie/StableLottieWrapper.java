package com.alrivik.ui.widget.lottie;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonWriter;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Holds a lottie view whose animation loads without taking the app down: an animation that can't
 * be read or drawn leaves the view empty instead of throwing.
 */
public class StableLottieWrapper {
    private final StableLottieView mLottieView;

    public StableLottieWrapper(Context context) {
        mLottieView = new StableLottieView(context);
        mLottieView.setFailureListener(error -> mLottieView.clearAnimation());
    }

    public StableLottieView getLottieView() {
        return mLottieView;
    }

    /** Loads the animation that the reader holds, cached under the key; an unreadable one is dropped. */
    public void setAnimation(JsonReader reader, String cacheKey) {
        try {
            StringWriter json = new StringWriter();
            JsonWriter writer = new JsonWriter(json);
            copy(reader, writer);
            writer.flush();
            mLottieView.setAnimationFromJson(json.toString(), cacheKey);
        } catch (Exception e) {
            // nothing to show
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void copy(JsonReader in, JsonWriter out) throws IOException {
        switch (in.peek()) {
            case BEGIN_OBJECT:
                in.beginObject();
                out.beginObject();
                while (in.hasNext()) {
                    out.name(in.nextName());
                    copy(in, out);
                }
                in.endObject();
                out.endObject();
                break;
            case BEGIN_ARRAY:
                in.beginArray();
                out.beginArray();
                while (in.hasNext()) {
                    copy(in, out);
                }
                in.endArray();
                out.endArray();
                break;
            case STRING:
                out.value(in.nextString());
                break;
            case NUMBER:
                String number = in.nextString();
                out.value(new java.math.BigDecimal(number));
                break;
            case BOOLEAN:
                out.value(in.nextBoolean());
                break;
            case NULL:
                in.nextNull();
                out.nullValue();
                break;
            default:
                in.skipValue();
        }
    }

    /** The lottie view, with the hardware switch that the doodles set. */
    public static class StableLottieView extends LottieAnimationView {
        public StableLottieView(Context context) {
            super(context);
        }

        public void useHardwareAcceleration(boolean use) {
            setRenderMode(use ? RenderMode.HARDWARE : RenderMode.SOFTWARE);
        }
    }
}
