package com.alrivik.feature.audio.model;

import com.alrivik.services.cms.CMSServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio formats (MIME types) that the Apollo player is not to play, from the cloud parameter
 * cms_apollo_audio_format_black_list (comma separated); none when it is not set.
 */
public final class ApolloAudioFormatBlackList {
    private ApolloAudioFormatBlackList() {
    }

    public static List<String> getApolloBlackList() {
        List<String> list = new ArrayList<>();
        String value = CMSServiceUtil.getParamConfig("cms_apollo_audio_format_black_list", "");
        for (String mimeType : value.split(",")) {
            if (!mimeType.trim().isEmpty()) {
                list.add(mimeType.trim());
            }
        }
        return list;
    }
}
