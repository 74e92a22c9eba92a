/*
 * Stand-in for the image editor's algorithm service (the AI models behind the editor's tools), on
 * this machine (part of AppStandInServer; the cloud parameter "ai_editor_algorithm_host" points the
 * app here). Each answer is computed from the request's picture with plain image arithmetic; the
 * pictures it makes and its tasks are kept in memory while the server runs. POSTs of JSON under
 * /api/image_editor/ ({"algorithm", "params", "image" (Base64) or "image_url", "custom_data"}):
 *  - algorithm/process: main_detect (the box of what differs from the corner's colour),
 *    contour_segmentation, panorama_segmentation (that region as a PNG mask), watermark_segmentation
 *    (the same in the picture's bottom sixth), fetch_tag (its shape and colours that cover a tenth);
 *  - task/submit (with "request_id", "composition_id"): a generation task, its picture made at once:
 *    outpainting (the picture placed on a larger one whose rest continues its edges), resize (scaled
 *    up), redraw and eliminate (what lies under the masks filled with the colour around it),
 *    prompt_edit (the picture tinted by a colour taken from the prompt); task/query {task_id};
 *  - history {fid}: the tasks that made the picture of fid (a picture's fid is its SHA-1), oldest first;
 *  - security/check: "pass" for a picture that decodes, "reject" for one that does not.
 * GET /api/image_editor/image/ID.png gives a picture it made. Answers are {"code", "msg", "data"}.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class AlgorithmStandIn {
    private static final String PREFIX = "/api/image_editor/";
    private static final String IMAGE = PREFIX + "image/";

    private final Gson gson = new Gson();
    private final Map<String, byte[]> images = new LinkedHashMap<>();
    private final Map<String, JsonObject> tasks = new LinkedHashMap<>();
    private int nextTask = 1;

    static boolean handles(String path) {
        return path.startsWith(PREFIX);
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(IMAGE)) {
            byte[] png = images.get(path.substring(IMAGE.length()).replace(".png", ""));
            CloudDriveStandIn.send(exchange, png == null ? 404 : 200, png == null ? new byte[0] : png, "image/png");
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        try {
            switch (path.substring(PREFIX.length())) {
                case "algorithm/process":
                    answer(exchange, 0, "ok", process(string(request, "algorithm"), request.getAsJsonObject("params"), input(request)));
                    return;
                case "task/submit":
                    answer(exchange, 0, "ok", submit(request, host));
                    return;
                case "task/query": {
                    JsonObject task = tasks.get(string(request, "task_id"));
                    answer(exchange, task == null ? 40400 : 0, task == null ? "no such task" : "ok", task);
                    return;
                }
                case "history":
                    history(exchange, string(request, "fid"));
                    return;
                case "security/check": {
                    JsonObject data = new JsonObject();
                    data.addProperty("verdict", decode(request.has("image") ? Base64.getDecoder().decode(string(request, "image")) : new byte[0]) != null ? "pass" : "reject");
                    answer(exchange, 0, "ok", data);
                    return;
                }
                default:
                    answer(exchange, 40400, "not found", null);
            }
        } catch (IllegalArgumentException e) {
            answer(exchange, 40000, e.getMessage(), null);
        }
    }

    /** The request's picture, from its Base64 bytes or a picture this server made. */
    private BufferedImage input(JsonObject request) throws IOException {
        byte[] bytes;
        if (request.has("image")) {
            bytes = Base64.getDecoder().decode(string(request, "image"));
        } else {
            String url = string(request, "image_url");
            bytes = images.get(url.substring(url.lastIndexOf('/') + 1).replace(".png", ""));
        }
        BufferedImage image = bytes == null ? null : decode(bytes);
        if (image == null) {
            throw new IllegalArgumentException("no picture");
        }
        return image;
    }

    private JsonObject process(String algorithm, JsonObject params, BufferedImage image) throws IOException {
        JsonObject data = new JsonObject();
        int background = image.getRGB(0, 0);
        switch (algorithm) {
            case "main_detect": {
                int[] box = box(image, background);
                if (box != null) {
                    data.add("box", gson.toJsonTree(box));
                }
                return data;
            }
            case "contour_segmentation":
            case "panorama_segmentation":
                data.addProperty("mask", Base64.getEncoder().encodeToString(png(mask(image, background, 0))));
                return data;
            case "watermark_segmentation":
                data.addProperty("mask", Base64.getEncoder().encodeToString(png(mask(image, image.getRGB(0, image.getHeight() - 1), image.getHeight() * 5 / 6))));
                return data;
            case "fetch_tag":
                data.add("labels", gson.toJsonTree(tags(image)));
                return data;
            default:
                throw new IllegalArgumentException("unknown algorithm " + algorithm);
        }
    }

    private JsonObject submit(JsonObject request, String host) throws IOException {
        BufferedImage image = input(request);
        String algorithm = string(request, "algorithm");
        JsonObject params = request.has("params") ? request.getAsJsonObject("params") : new JsonObject();
        BufferedImage out;
        switch (algorithm) {
            case "outpainting":
                out = outpaint(image, params);
                break;
            case "resize":
                out = scale(image, params.has("scale") ? params.get("scale").getAsInt() : 2);
                break;
            case "redraw":
            case "eliminate":
                out = fill(image, mask(params, "mask", image), mask(params, "watermark_mask", image));
                break;
            case "prompt_edit":
                out = tint(image, string(params, "prompt").hashCode() | 0xFF000000);
                break;
            default:
                throw new IllegalArgumentException("unknown algorithm " + algorithm);
        }
        byte[] inputPng = png(image);
        byte[] outPng = png(out);
        String fid = sha1(outPng);
        images.put(fid, outPng);
        String inputFid = sha1(inputPng);
        images.putIfAbsent(inputFid, inputPng);
        JsonObject task = new JsonObject();
        task.addProperty("task_id", "task-" + nextTask++);
        task.addProperty("task_status", 2);
        task.addProperty("fid", fid);
        task.addProperty("query_img_url", host + IMAGE + inputFid + ".png");
        task.addProperty("ret_img_url", host + IMAGE + fid + ".png");
        JsonObject ext = new JsonObject();
        ext.addProperty("model", "standin");
        ext.addProperty("algorithm", algorithm);
        ext.addProperty("request_id", string(request, "request_id"));
        ext.addProperty("composition_id", string(request, "composition_id"));
        ext.addProperty("input_fid", inputFid);
        task.add("ext", ext);
        tasks.put(string(task, "task_id"), task);
        return task;
    }

    /** The tasks that led to the picture of fid: each one's input was the picture the one before made. */
    private void history(HttpExchange exchange, String fid) throws IOException {
        List<JsonObject> chain = new ArrayList<>();
        String current = fid;
        for (boolean found = true; found; ) {
            found = false;
            for (JsonObject task : tasks.values()) {
                if (current.equals(string(task, "fid")) && !chain.contains(task)) {
                    chain.add(0, task);
                    current = string(task.getAsJsonObject("ext"), "input_fid");
                    found = true;
                    break;
                }
            }
        }
        if (chain.isEmpty()) {
            answer(exchange, 40400, "no history", null);
            return;
        }
        JsonObject data = new JsonObject();
        JsonObject first = chain.get(0).getAsJsonObject("ext");
        data.addProperty("composition_id", string(first, "composition_id"));
        data.addProperty("origin_url", string(chain.get(0), "query_img_url"));
        JsonArray list = new JsonArray();
        for (JsonObject task : chain) {
            JsonObject item = new JsonObject();
            item.addProperty("request_id", string(task.getAsJsonObject("ext"), "request_id"));
            item.addProperty("algorithm", string(task.getAsJsonObject("ext"), "algorithm"));
            item.add("task", task);
            list.add(item);
        }
        data.add("tasks", list);
        answer(exchange, 0, "ok", data);
    }

    private static boolean differs(int a, int b) {
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs(((a >> shift) & 0xFF) - ((b >> shift) & 0xFF)) > 48) {
                return true;
            }
        }
        return false;
    }

    private static int[] box(BufferedImage image, int background) {
        int left = image.getWidth(), top = image.getHeight(), right = -1, bottom = -1;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (differs(image.getRGB(x, y), background)) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x + 1);
                    bottom = Math.max(bottom, y + 1);
                }
            }
        }
        return right < 0 ? null : new int[]{left, top, right, bottom};
    }

    /** White where the picture differs from the background colour, from row fromY down. */
    private static BufferedImage mask(BufferedImage image, int background, int fromY) {
        BufferedImage mask = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = fromY; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                mask.setRGB(x, y, differs(image.getRGB(x, y), background) ? 0xFFFFFF : 0);
            }
        }
        return mask;
    }

    private static BufferedImage mask(JsonObject params, String key, BufferedImage image) throws IOException {
        String text = string(params, key);
        BufferedImage mask = text.isEmpty() ? null : decode(Base64.getDecoder().decode(text));
        return mask != null && mask.getWidth() == image.getWidth() && mask.getHeight() == image.getHeight() ? mask : null;
    }

    private static List<String> tags(BufferedImage image) {
        List<String> tags = new ArrayList<>();
        tags.add(image.getWidth() > image.getHeight() ? "landscape" : image.getWidth() < image.getHeight() ? "portrait" : "square");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                counts.merge(colourName(image.getRGB(x, y)), 1, Integer::sum);
            }
        }
        int total = image.getWidth() * image.getHeight();
        counts.forEach((name, count) -> {
            if (count * 10 >= total) {
                tags.add(name);
            }
        });
        return tags;
    }

    private static String colourName(int rgb) {
        int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
        int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        if (max - min < 40) {
            return max > 200 ? "white" : max < 60 ? "black" : "gray";
        }
        return max == r ? "red" : max == g ? "green" : "blue";
    }

    private static BufferedImage outpaint(BufferedImage image, JsonObject params) {
        JsonArray shape = params.getAsJsonArray("outpainting_shape");
        JsonArray size = params.getAsJsonArray("outpainting_ori_image_shape");
        JsonArray centre = params.getAsJsonArray("outpainting_central_point_location");
        int width = shape.get(0).getAsInt(), height = shape.get(1).getAsInt();
        BufferedImage placed = scaleTo(image, size.get(0).getAsInt(), size.get(1).getAsInt());
        int left = Math.round(centre.get(0).getAsFloat() - placed.getWidth() / 2f);
        int top = Math.round(centre.get(1).getAsFloat() - placed.getHeight() / 2f);
        BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int sx = Math.max(0, Math.min(placed.getWidth() - 1, x - left));
                int sy = Math.max(0, Math.min(placed.getHeight() - 1, y - top));
                out.setRGB(x, y, placed.getRGB(sx, sy));
            }
        }
        return out;
    }

    private static BufferedImage scale(BufferedImage image, int scale) {
        return scaleTo(image, image.getWidth() * scale, image.getHeight() * scale);
    }

    private static BufferedImage scaleTo(BufferedImage image, int width, int height) {
        BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                out.setRGB(x, y, image.getRGB(x * image.getWidth() / width, y * image.getHeight() / height));
            }
        }
        return out;
    }

    /** Pixels under either mask take the mean colour of the pixels under neither. */
    private static BufferedImage fill(BufferedImage image, BufferedImage mask, BufferedImage watermark) {
        long r = 0, g = 0, b = 0, n = 0;
        BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                out.setRGB(x, y, rgb);
                if (!masked(mask, x, y) && !masked(watermark, x, y)) {
                    r += (rgb >> 16) & 0xFF;
                    g += (rgb >> 8) & 0xFF;
                    b += rgb & 0xFF;
                    n++;
                }
            }
        }
        int mean = n == 0 ? 0xFF000000 : 0xFF000000 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (masked(mask, x, y) || masked(watermark, x, y)) {
                    out.setRGB(x, y, mean);
                }
            }
        }
        return out;
    }

    private static boolean masked(BufferedImage mask, int x, int y) {
        return mask != null && (mask.getRGB(x, y) & 0xFF) > 127;
    }

    /** A third of the way from each pixel to the colour. */
    private static BufferedImage tint(BufferedImage image, int colour) {
        BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y), mixed = 0xFF000000;
                for (int shift = 0; shift <= 16; shift += 8) {
                    int from = (rgb >> shift) & 0xFF, to = (colour >> shift) & 0xFF;
                    mixed |= (from + (to - from) / 3) << shift;
                }
                out.setRGB(x, y, mixed);
            }
        }
        return out;
    }

    private static BufferedImage decode(byte[] bytes) throws IOException {
        return ImageIO.read(new ByteArrayInputStream(bytes));
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static String sha1(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void answer(HttpExchange exchange, int code, String msg, Object data) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("msg", msg);
        envelope.put("data", data);
        CloudDriveStandIn.send(exchange, 200, gson.toJson(envelope).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json == null ? null : json.get(key);
        return value != null && !value.isJsonNull() ? value.getAsString() : "";
    }
}
