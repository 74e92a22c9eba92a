/*
 * Builds strings and a bean that describe an effect stored as a directory of files.
 * createImageListProtocol joins image paths into one string. createAnimationProtocol reads
 * effect.json from the directory and fills a PicAnimationBean with its animation text and
 * duration, plus the paths of the material video, mask video and background audio found beside it.
 */
package com.renvino.media.utils;

import com.renvino.media.bean.PicAnimationBean;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class AssetsEffectUtils {
    private static final String EFFECT_MP3_NAME = "background.mp3";
    private static final String EFFECT_MASK_NAME = "mask.mp4";
    private static final String EFFECT_VIDEO_NAME = "video.mp4";

    //图片List分隔字符串
    private static final String IMAGE_SEGMENT = "0x11";
    private static final String EFFECT_PROTOCOL_NAME = "effect.json";

    public static String createImageListProtocol(ArrayList<String> imageList) {
        if (imageList == null) {
            return "";
        }
        StringBuilder protocol = new StringBuilder();
        for (int i = 0; i < imageList.size(); i++) {
            protocol.append(imageList.get(i));
            // Skips the separator after the last entry: ["a","b"] gives "a0x11b", a single entry
            // gives just that entry, and an empty list gives "".
            if (i != imageList.size() - 1) {
                protocol.append(IMAGE_SEGMENT);
            }
        }
        return protocol.toString();
    }

    public static PicAnimationBean createAnimationProtocol(String assetsDir) {
        //解析动态图片动画协议
        PicAnimationBean animationBean = new PicAnimationBean();
        String effectProtocolPath = FileUtils.join(assetsDir, EFFECT_PROTOCOL_NAME);
        String effectProtocol = StringUtils.getStringFromFile(effectProtocolPath);
        // Any failure while parsing, such as text that is not valid JSON, is swallowed and leaves
        // animProtocol and duration as the bean was created; missing keys give "" and 0 from
        // optString and optLong.
        try {
            JSONObject jsonObject = new JSONObject(effectProtocol);
            String animProtocol = jsonObject.optString("animProtocol");
            long effectDuration = jsonObject.optLong("effectDuration");
            animationBean.animProtocol = animProtocol;
            animationBean.duration = effectDuration;
        } catch (Exception e) {

        }

        // These run even when parsing failed, so the three paths do not depend on effect.json.
        animationBean.videoPath = createMaterialVideoPath(assetsDir);
        animationBean.maskPath = createMaskVideoPath(assetsDir);
        animationBean.mp3Path = createMp3Path(assetsDir);
        return animationBean;
    }
    public static String createMp3Path(String assetsDir) {
        String mp3 = FileUtils.join(assetsDir, EFFECT_MP3_NAME);
        File mp3File = new File(mp3);
        // A file that exists but is empty counts as absent, and absence gives "" rather than null.
        if (mp3File.exists() && mp3File.length() > 0) {
            return mp3;
        }
        return "";
    }

    public static String createMaskVideoPath(String assetsDir) {
        String mask = FileUtils.join(assetsDir, EFFECT_MASK_NAME);
        File maskFile = new File(mask);
        if (maskFile.exists() && maskFile.length() > 0) {
            return mask;
        }
        return "";
    }

    public static String createMaterialVideoPath(String assetsDir) {
        String material = FileUtils.join(assetsDir, EFFECT_VIDEO_NAME);
        File materialFile = new File(material);
        if (materialFile.exists() && materialFile.length() > 0) {
            return material;
        }
        return "";
    }
}
