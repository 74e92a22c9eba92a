package com.alrivik.feature.video.aiaudioeffect;

/**
 * The resource an AI audio effect plays with: the effect's info, whose address the player loads.
 */
public class AudioEffectResource {
    private final AudioEffect effect;
    private Info info;

    public AudioEffectResource(AudioEffect effect) {
        this.effect = effect;
    }

    public AudioEffect getEffect() {
        return effect;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    /** Where the effect's resource is fetched from. */
    public static class Info {
        private final String url;

        public Info(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
