/*
 * Lists the package identifiers that the TTS resource task asks to have accelerated. The list is
 * built on the first call and cached in a field, and later calls return that same list instance.
 */
package com.alrivik.feature.bandwidth.signallamp.resource.tasks;

import com.alrivik.feature.audio.utils.LegacyNovelAudioBridge;
import com.alrivik.feature.audio.utils.XunfeiHelper;
import com.ucweb.common.util.string.Md5Utils;
import com.ucweb.common.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 用于请求资源加速 => TTS 语音资源（迅飞）
 */
public class TTSResourceModuleTask extends ResourceSignalTask {

    private List<String> packageList;

    public TTSResourceModuleTask() {
        super("TTSResourceModule");
    }

    @Override
    public List<String> accelPackages() {
        if (packageList == null) {
            packageList = new ArrayList<>();
            // The library URL matches the device ABI: the 64-bit URL is used on 64-bit systems and
            // the 32-bit URL otherwise.
            String xttsLibPackage = SystemUtil.is64Bit() ? XunfeiHelper.LIBINFO.getUrl64() : XunfeiHelper.LIBINFO.getUrl32();
            String xttsCommonPackage = Md5Utils.md5(XunfeiHelper.XTTS_COMMON_URL);
            packageList.add(xttsLibPackage);
            packageList.add(xttsCommonPackage);

            LegacyNovelAudioBridge.SpeakerInfo speakerInfo = LegacyNovelAudioBridge.getSpeaker(XunfeiHelper.KEY_XUNFEI_DEFAULT_VOICE_ID);
            // The default voice's download URL is added only when speaker info is found, so the
            // list holds two or three entries.
            if (speakerInfo != null) {
                packageList.add(speakerInfo.getDownloadUrl());
            }
            new StringBuilder().append("accelPackages: sResources").append(packageList);
        }
        return packageList;
    }
}
