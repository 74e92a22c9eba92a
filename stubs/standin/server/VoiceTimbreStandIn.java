/*
 * Stand-in for the voice (timbre) configuration of the app's server (part of AppStandInServer):
 * "/v3/getConfByType" with {source: "official", "user" or "all"} -> the voices of that source, each
 * a config item {id, groupCode, groupName, code, name, source, isDefault, valueJsonObject: {code,
 * name, shortName, gender, timbre, timbreName, format, voiceUrl, voiceFrom, sampleRate,
 * speechSampleRate, bgColor, duration, defaultRole, recommend, dialect, stylized, adjSpeed,
 * ageStage, emotion, volume, speechRate, pitchRate}}: this server's official voices, and none of
 * the user's own (a copied voice needs its sample trained, which nothing does here). Each voice's
 * sample (voiceUrl, GET "/v3/voice/sample/CODE.wav") is made when asked: the voice's greeting,
 * each character a short tone at the voice's pitch, as a 16 kHz 16-bit mono WAV.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class VoiceTimbreStandIn {
    private static final String SAMPLE = "/v3/voice/sample/";
    private static final int RATE = 16000;
    /** The official voices: code, name, gender, age, mood, pitch (Hz), card colour. */
    private static final String[][] VOICES = {
            {"voice-gentle", "温柔女声", "female", "青年", "温柔", "262", "F6E7FF"},
            {"voice-lively", "活力女声", "female", "少年", "开朗", "294", "FFEFD9"},
            {"voice-steady", "沉稳男声", "male", "中年", "沉稳", "131", "E3EEFF"},
            {"voice-sunny", "阳光男声", "male", "青年", "阳光", "165", "E2F7EA"},
    };

    /** Whether the path asks for the voices. */
    static boolean handles(String path) {
        return path.toLowerCase(Locale.ROOT).endsWith("/v3/getconfbytype");
    }

    /** Whether the path asks for a voice's sample. */
    static boolean servesSample(String path) {
        return path.toLowerCase(Locale.ROOT).startsWith(SAMPLE);
    }

    /** The voices of the request's source, their samples on the host the request came to. */
    static List<Object> answer(JsonObject request, String host) {
        return voices(AppStandInServer.string(request, "source"), "http://" + host + SAMPLE);
    }

    /** A voice's sample, as a WAV; an unknown voice is not found. */
    static void sample(HttpExchange exchange) throws IOException {
        String[] voice = voice(exchange.getRequestURI().getPath().substring(SAMPLE.length()).replaceFirst("\\.wav$", ""));
        if (voice == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        CloudDriveStandIn.send(exchange, 200, sample(voice), "audio/wav");
    }

    private static List<Object> voices(String source, String sampleBase) {
        List<Object> list = new ArrayList<>();
        if (!source.isEmpty() && !"official".equals(source) && !"all".equals(source)) {
            return list;
        }
        for (int i = 0; i < VOICES.length; i++) {
            String[] v = VOICES[i];
            Map<String, Object> value = new LinkedHashMap<>();
            value.put("code", v[0]);
            value.put("name", v[1]);
            value.put("shortName", v[1].substring(0, 2));
            value.put("gender", v[2]);
            value.put("timbre", v[0]);
            value.put("timbreName", v[1]);
            value.put("format", "wav");
            value.put("voiceUrl", sampleBase + v[0] + ".wav");
            value.put("voiceFrom", "official");
            value.put("sampleRate", String.valueOf(RATE));
            value.put("speechSampleRate", String.valueOf(RATE));
            value.put("bgColor", v[6]);
            value.put("duration", (greeting(v).length() + 3) / 4);
            value.put("defaultRole", i == 0);
            value.put("recommend", i < 2);
            value.put("dialect", false);
            value.put("stylized", false);
            value.put("adjSpeed", true);
            value.put("ageStage", v[3]);
            value.put("emotion", v[4]);
            value.put("volume", 50);
            value.put("speechRate", 0);
            value.put("pitchRate", 0);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", String.valueOf(i + 1));
            item.put("generalConfId", String.valueOf(i + 1));
            item.put("groupCode", "tts");
            item.put("groupName", "音色");
            item.put("code", v[0]);
            item.put("name", v[1]);
            item.put("source", "official");
            item.put("isDefault", i == 0 ? "1" : "0");
            item.put("valueJsonObject", value);
            list.add(item);
        }
        return list;
    }

    private static String[] voice(String code) {
        for (String[] v : VOICES) {
            if (v[0].equals(code)) {
                return v;
            }
        }
        return null;
    }

    private static String greeting(String[] voice) {
        return "你好，我是" + voice[1];
    }

    /** The greeting, a quarter second a character: a tone at the voice's pitch, then a short rest. */
    private static byte[] sample(String[] voice) {
        double pitch = Double.parseDouble(voice[5]);
        String text = greeting(voice);
        int perChar = RATE / 4;
        ByteBuffer pcm = ByteBuffer.allocate(text.length() * perChar * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int c = 0; c < text.length(); c++) {
            boolean rest = !Character.isLetter(text.charAt(c));
            for (int i = 0; i < perChar; i++) {
                double v = rest || i > perChar * 4 / 5 ? 0 : Math.sin(2 * Math.PI * pitch * i / RATE) * 0.3;
                pcm.putShort((short) (v * Short.MAX_VALUE));
            }
        }
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + pcm.capacity())
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(pcm.capacity());
        wav.writeBytes(header.array());
        wav.writeBytes(pcm.array());
        return wav.toByteArray();
    }
}
